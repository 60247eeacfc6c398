/*
 * Checks YoungModeActivity's switch: each click on bt_switch opens a YouthModeDialog whose
 * question depends on the current state. Confirming flips the youth_mode value and the state text,
 * while cancelling leaves both as they were.
 */
package com.zalrenix.thfg.feedback

import android.widget.TextView
import app.common.util.SpUtil
import app.ui.youth.dialog.YouthModeDialog
import com.welmeno.wallpaper.taotao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class YoungModeActivityTest {
    @Test
    fun youthModeTurnsOnAndOff() {
        val activity = Robolectric.buildActivity(YoungModeActivity::class.java).setup().get()
        val state = activity.findViewById<TextView>(R.id.tv_state)
        fun answer(id: Int): String {
            // The clock moves 3 s before each click to get past any click throttle on the button,
            // so back-to-back answers are not swallowed; the helper returns the dialog's question
            // before answering it.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
            activity.findViewById<TextView>(R.id.bt_switch).performClick()
            val dialog = ShadowDialog.getLatestDialog() as YouthModeDialog
            val question = dialog.findViewById<TextView>(R.id.tv_content).text.toString()
            dialog.findViewById<TextView>(id).performClick()
            return question
        }
        assertEquals("确认开启青少年模式吗？", answer(R.id.tv_cancle))
        assertFalse(SpUtil.getBoolean("youth_mode"))
        answer(R.id.bt_setting)
        assertTrue(SpUtil.getBoolean("youth_mode"))
        assertEquals("青少年模式已开启", state.text)
        assertEquals("确认关闭青少年模式吗？", answer(R.id.bt_setting))
        assertFalse(SpUtil.getBoolean("youth_mode"))
        assertEquals("青少年模式未开启", state.text)
    }
}
