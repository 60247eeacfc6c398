/*
 * Shows StarSignFragment in an AppCompatActivity and checks the default sign and its fortune
 * texts, tab switching, choosing another sign through StarSettingActivity, and an app key the
 * server refuses. The fortune comes from the server started in setUp and arrives asynchronously,
 * so waitFor keeps idling the main looper until the expected text appears. Storage is added before
 * each test, and the server is stopped after it.
 */
package com.welmeno.wallpaper.taotao.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.util.SpUtil
import com.welmeno.wallpaper.taotao.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import testing.Device

@RunWith(RobolectricTestRunner::class)
class StarSignFragmentTest {
    private lateinit var server: StandInServer
    private lateinit var activity: AppCompatActivity
    /**
     * One fragment per test instance, shown once by show().
     */
    private val fragment = StarSignFragment()

    @Before
    fun setUp() {
        Device.addStorage()
        server = Device.startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun show() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() so that it applies when the activity creates its views.
        controller.get().setTheme(R.style.Theme_WallpaperPro)
        activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** Idles the main looper until check holds, for at most about 3 s. */
    private fun waitFor(check: () -> Boolean): Boolean {
        // 60 rounds with a 50 ms sleep each give the bound of about 3 s; the sleep lets background
        // network work progress between idles.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun showsAriesWithTodaysFortuneAndEachTabItsOwn() {
        show()
        assertEquals("白羊座", text(R.id.star_sign_name))
        assertEquals("3.21-4.19", text(R.id.star_sign_time))
        assertTrue(waitFor { text(R.id.star_sign_content).startsWith("白羊座今日：") })
        // Every rating stays within one to five stars.
        assertTrue(view<RatingBar>(R.id.star_sign_rating_1).rating in 1f..5f)
        val health = view<android.widget.ProgressBar>(R.id.star_sign_progress).progress
        // The percentage is the progress out of 5; progress 4 gives 4 / 5.0 * 100 = 80.0, so the
        // text reads "80.0%".
        assertEquals("${health / 5.0 * 100}%", text(R.id.star_sign_progress_num))
        // The lucky-colour line is the label, two tabs and a value that must not be the text null.
        assertTrue(text(R.id.ll_star_sign_6).startsWith("幸运颜色\t\t") && !text(R.id.ll_star_sign_6).endsWith("null"))
        // The default tab shows the weekly job text; constellation_radio_four switches the job and
        // health texts to the monthly ones.
        assertTrue(text(R.id.tv_employment_luck).startsWith("白羊座本周求职："))

        view<RadioButton>(R.id.constellation_radio_four).performClick()
        assertTrue(text(R.id.tv_employment_luck).startsWith("白羊座本月求职："))
        assertTrue(text(R.id.tv_healthy_fortune).startsWith("白羊座本月健康："))
        // compoundDrawables[3] is the bottom drawable, set only on the checked tab.
        assertNotNull(view<RadioButton>(R.id.constellation_radio_four).compoundDrawables[3])
        assertNull(view<RadioButton>(R.id.constellation_radio_one).compoundDrawables[3])
    }

    @Test
    fun theChosenSignIsShownWithItsFortuneOnReturn() {
        show()
        assertTrue(waitFor { text(R.id.star_sign_content).startsWith("白羊座") })
        view<View>(R.id.tv_star_setting).performClick()
        // tv_star_setting starts StarSettingActivity for a result; the chooser is built from that
        // recorded request.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(StarSettingActivity::class.java, request).setup().get()
        val list = chooser.findViewById<RecyclerView>(R.id.rv_star)
        // A 3000 px height lays out all 12 rows, so position 3 has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        assertEquals(12, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertTrue(chooser.isFinishing)

        // The result comes back cancelled and without data, yet the new sign is shown, so the
        // choice does not travel in the result intent.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertEquals("金牛座", text(R.id.star_sign_name))
        assertTrue(waitFor { text(R.id.star_sign_content).startsWith("金牛座今日：") })
    }

    @Test
    fun anAnswerOtherThanOkLeavesTheFieldsEmpty() {
        // With an app key the server does not accept, its answer is not OK.
        SpUtil.put("appkey", "not-a-given-key")
        show()
        // waitFor runs its full 3 s and returns false because the content never fills.
        assertFalse(waitFor { text(R.id.star_sign_content).isNotEmpty() })
        // The rating stays at 0 and the texts stay empty.
        assertEquals(0f, view<RatingBar>(R.id.star_sign_rating_1).rating)
        assertEquals("", text(R.id.tv_employment_luck))
    }
}
