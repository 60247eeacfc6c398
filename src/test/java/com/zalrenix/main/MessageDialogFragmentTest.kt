/*
 * Shows MessageDialogFragment with no arguments on a FragmentActivity and checks that tvMessage
 * holds the default text. DialogFragment.show only commits the transaction, so the main looper is
 * idled before the view is read.
 */
package com.zalrenix.main

import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welmeno.wallpaper.taotao.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageDialogFragmentTest {
    @Test
    fun showsTheDefaultMessage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MessageDialogFragment()
        dialog.show(activity.supportFragmentManager, "message")
        shadowOf(getMainLooper()).idle()
        assertEquals("请稍候…", dialog.requireView().findViewById<TextView>(R.id.tvMessage).text)
    }
}
