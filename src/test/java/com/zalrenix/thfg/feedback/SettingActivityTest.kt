/*
 * Drives SettingActivity under Robolectric and checks what its rows do. It covers the screen each
 * click starts, the URL each started web screen loads, and that the push switch outlives the
 * activity. It also checks how the delete and revoke rows reset stored state and finish activities
 * exactly 3 s after confirmation. Each test gets a fresh activity from open(), after setUp has
 * added an external storage volume, and values are put through SpUtil and AgreementStore before a
 * click and read back after it.
 */
package com.zalrenix.thfg.feedback

import android.Manifest
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.util.HistoryManager
import app.common.util.SpUtil
import app.dialog.AccountDialog
import app.dialog.UserAgreementDialog
import app.permission.AgreementStore
import com.data.model.ApiResponse
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.main.web.TypedWebActivity
import com.zalrenix.main.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Device
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Before
    fun setUp() = Device.addStorage()

    /**
     * setup() runs create, start and resume, so views are laid out and listeners bound; every call
     * builds a new instance, which the push test relies on.
     */
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun eachRowOpensItsScreen() {
        val activity = open()
        // nextStartedActivity takes the Intent off Robolectric's queue, so each pass of the loop
        // sees only the Intent its own click started.
        val screens = mapOf(R.id.rl_gywm to AboutActivity::class.java, R.id.rl_yjfk_mine to FeedbackActivity::class.java,
            R.id.rl_young_mode to YoungModeActivity::class.java)
        for ((row, screen) in screens) {
            activity.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // For each non-null key a URL is stored under that key first, and TypedWebActivity must
        // load it; the null entry, tv_mine_bah, must open WebActivity on a fixed address instead.
        val pages = mapOf(R.id.rl_xy to "user_agreement", R.id.rl_ys to "privacy_agreement",
            R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement", R.id.tv_mine_bah to null)
        for ((row, key) in pages) {
            key?.let { SpUtil.put(it, "https://pages.example/$it.html") }
            activity.findViewById<View>(row).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            val page = Robolectric.buildActivity(if (key == null) WebActivity::class.java else TypedWebActivity::class.java, intent).setup().get()
            val url = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            assertEquals(key?.let { "https://pages.example/$it.html" } ?: "https://beian.miit.gov.cn/#/Integrated/recordQuery", url)
        }
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("版本号：1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
    }

    @Test
    fun pushSwitchIsKeptAcrossRestart() {
        // A click on a fresh activity turns the switch on, so it starts unchecked; a second fresh
        // activity must then show it checked, read back from storage.
        open().findViewById<CheckBox>(R.id.cb_push).performClick()
        assertTrue(open().findViewById<CheckBox>(R.id.cb_push).isChecked)
    }

    @Test
    fun deleteAccountClearsTheDataAndExitsThreeSecondsLater() {
        // Seeds everything the delete should touch: the agreement, the push flag, one history
        // entry and 21 files, 0.mp4 to 20.mp4, in callshow, of which files 3 and 7 are named by
        // the CallPhoneVideo and CallShowRing settings.
        AgreementStore.setAgreed(true)
        SpUtil.put("push", true)
        HistoryManager.saveHistory(listOf(ApiResponse.DataDTO("https://videos.example/a.mp4")))
        val callshow = File(Environment.getExternalStorageDirectory(), "callshow").apply { mkdirs() }
        val files = (0..20).map { File(callshow, "$it.mp4").apply { writeText("v") } }
        SpUtil.put("CallPhoneVideo", files[3].path)
        SpUtil.put("CallShowRing", files[7].path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val activity = open()
        activity.findViewById<View>(R.id.rl_delete).performClick()
        // The first dialog's confirm leads to a second dialog, a UserAgreementDialog of type 1,
        // and only that one's confirm starts the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val confirm = ShadowDialog.getLatestDialog() as UserAgreementDialog
        assertEquals(1, confirm.type)
        confirm.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // At 2.9 s of looper time nothing may have run yet: the agreement still holds and the
        // activity is not finishing. The next 100 ms reach the 3 s mark, where clearing and
        // finishing must all be done, home included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertTrue(AgreementStore.getAgreed())
        assertFalse(activity.isFinishing)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(AgreementStore.getAgreed())
        assertFalse(SpUtil.getBoolean("push", true))
        assertTrue(HistoryManager.loadHistory().isEmpty())
        // Of the 21 files only the two referenced ones may remain; the other 19 are deleted.
        assertEquals(setOf(files[3], files[7]), callshow.listFiles()!!.toSet())
        assertTrue(activity.isFinishing && home.isFinishing)
    }

    @Test
    fun revokingTheAgreementExitsThreeSecondsLater() {
        AgreementStore.setAgreed(true)
        val activity = open()
        activity.findViewById<View>(R.id.rl_delete_user).performClick()
        (ShadowDialog.getLatestDialog() as AccountDialog).findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(AgreementStore.getAgreed())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteRowIsHiddenOnVivoChannels() {
        val app = RuntimeEnvironment.getApplication()
        // Edits the package info that Robolectric's package manager holds for the app, so the
        // CHANNEL meta-data is already set when open() creates the activity.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "vivo_store")
        assertEquals(View.GONE, open().findViewById<View>(R.id.rl_delete).visibility)
    }
}
