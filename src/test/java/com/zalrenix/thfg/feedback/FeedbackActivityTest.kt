/*
 * Drives FeedbackActivity through its input limit and validation toasts, a valid submission, a
 * server that cannot be reached, and the contact dialog's copy action. A valid submission must
 * reach the server from Device.startServer. The server URL is taken from the server.url system
 * property, so the failure test points it at a port with no listener. The request runs off the
 * main thread, so awaitFinish polls while idling the main looper until the activity finishes.
 */
package com.zalrenix.thfg.feedback

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper.getMainLooper
import android.widget.EditText
import android.widget.TextView
import com.welmeno.wallpaper.taotao.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Device

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * The server is started before the activity is built.
     */
    private val server = Device.startServer()
    private val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

    @After
    fun tearDown() = server.stop()

    private fun submit(phone: String, idea: String) {
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<EditText>(R.id.et_idea).setText(idea)
        activity.findViewById<TextView>(R.id.tv_commit).performClick()
    }

    @Test
    fun aShortPhoneOrABlankIdeaIsRefusedAndNothingIsSent() {
        // 200 characters hit the length limit and show its toast at once, before any submission.
        activity.findViewById<EditText>(R.id.et_idea).setText("字".repeat(200))
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
        // A 10-digit phone number is refused.
        submit("1380013800", "壁纸很好看")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // An idea of only spaces counts as blank.
        submit("13800138000", "   ")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // The pause and idle give any stray request time to land before the check that none did.
        Thread.sleep(300)
        shadowOf(getMainLooper()).idle()
        assertTrue(server.feedbacks.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aValidFeedbackReachesTheServerAndTheScreenClosesWithItsAnswer() {
        // Choosing rb_gz gives it the checked colour and leaves rb_jy normal; this choice is sent
        // as feedbackType 3.
        activity.findViewById<TextView>(R.id.rb_gz).performClick()
        assertEquals(activity.getColor(R.color.feedback_type_checked), activity.findViewById<TextView>(R.id.rb_gz).currentTextColor)
        assertEquals(activity.getColor(R.color.feedback_type_normal), activity.findViewById<TextView>(R.id.rb_jy).currentTextColor)
        // The idea is sent trimmed of its surrounding spaces.
        submit("13800138000", " 希望多一些风景壁纸 ")
        awaitFinish()
        // The server's answer is shown in the toast; a first feedback is counted as number 1.
        assertEquals("感谢您的反馈(第1条)", ShadowToast.getTextOfLatestToast())
        val sent = server.feedbacks.single()
        assertEquals("希望多一些风景壁纸", sent.get("content").asString)
        assertEquals(3, sent.get("feedbackType").asInt)
    }

    @Test
    fun anUnreachableServerGivesTheFailureMessage() {
        System.setProperty("server.url", "http://127.0.0.1:1/")
        submit("13800138000", "壁纸很好看")
        awaitFinish()
        assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        // The property is restored so later tests in the same JVM reach the server again.
        System.setProperty("server.url", server.url)
    }

    private fun awaitFinish() {
        // Polls every 20 ms for up to 10 s, idling the main looper so the posted answer can finish
        // the activity.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theContactDialogCopiesTheQqNumber() {
        activity.findViewById<TextView>(R.id.tv_lxkf).performClick()
        // Tapping the number in the contact dialog copies it to the clipboard and shows the
        // success toast.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_qq_number).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
