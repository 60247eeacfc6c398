/*
 * Hosts WallpaperHomeFragment in a bare FragmentActivity and checks that the iv_city tile starts
 * WallpaperListActivity with a wallpaper_type extra naming its category.
 */
package com.zalrenix.thfg.wallpaper

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.prisanex.ui.wallpaper.WallpaperListActivity
import com.welmeno.wallpaper.taotao.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Device

@RunWith(RobolectricTestRunner::class)
class WallpaperHomeFragmentTest {
    @Test
    fun aTileOpensTheListOfItsCategory() {
        Device.addStorage()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WallpaperHomeFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line;
        // the fragment's start is recorded on the host activity's shadow.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<View>(R.id.iv_city).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperListActivity::class.java.name, intent.component!!.className)
        assertEquals("城市", intent.getStringExtra("wallpaper_type"))
    }
}
