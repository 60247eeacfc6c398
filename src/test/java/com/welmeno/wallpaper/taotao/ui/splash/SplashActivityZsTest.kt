/*
 * Launches SplashActivityZs and checks the agreement flow. The first launch shows a dialog;
 * agreeing stores the flag in AgreementStore and opens MainActivity after a delay, while
 * disagreeing finishes the activity and stores nothing. Later launches skip the dialog and ignore
 * the back key. The addresses of the agreement pages are saved in SpUtil, built from the server's
 * URL, or fixed ones when the CHANNEL meta-data says baidu. Time passes through idleFor on the
 * main looper, which is the clock the delay runs on.
 */
package com.welmeno.wallpaper.taotao.ui.splash

import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import app.common.util.SpUtil
import app.permission.AgreementStore
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import testing.Device
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest {
    private val server: StandInServer = Device.startServer()

    @After
    fun stopServer() = server.stop()

    private fun launch() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun agreeingStoresTheFlagAndOpensMainThreeSecondsLater() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        // The flag is stored as soon as the user agrees, before any delay.
        assertTrue(AgreementStore.getAgreed())
        idle(2)
        // After 2 s nothing has started; one more second starts MainActivity, so the delay falls
        // between 2 s and 3 s of looper time.
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(1)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeingClosesTheAppAndStoresNothing() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_disagree).performClick()
        assertTrue(splash.isFinishing)
        // Disagreeing finishes the activity and leaves the flag unset.
        assertFalse(AgreementStore.getAgreed())
        // Even after the full delay, nothing has been started.
        idle(3)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterLaunchesSkipTheDialogAndBackIsSwallowed() {
        // With the flag already stored, no dialog is shown.
        AgreementStore.setAgreed(true)
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        // A back key-down does not finish the splash screen.
        splash.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(splash.isFinishing)
        idle(3)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun agreementAddressesComeFromTheServer() {
        launch()
        val deadline = System.currentTimeMillis() + 10_000
        // The addresses arrive from the server off the main thread; the loop polls for up to 10 s
        // and waits only on the detailed-list key, expecting the other three to be set by then.
        while (SpUtil.get("detailed_list_agreement") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Each address is the server's URL followed by a page under protocol/.
        assertEquals(server.url + "protocol/privacy.html", SpUtil.get("privacy_agreement"))
        assertEquals(server.url + "protocol/user.html", SpUtil.get("user_agreement"))
        assertEquals(server.url + "protocol/sdk-list.html", SpUtil.get("sdk_list_agreement"))
        assertEquals(server.url + "protocol/detailed-list.html", SpUtil.get("detailed_list_agreement"))
    }

    @Test
    fun theBaiduChannelUsesTheFixedAddresses() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        // CHANNEL is written into the application meta-data held by the shadow package manager,
        // where the activity reads it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo.metaData.putString("CHANNEL", "baidu")
        launch()
        // These addresses are checked right after launch with no waiting, so the baidu channel
        // sets them during launch.
        assertEquals("https://h5.protocol-host.example/protocol-config/app/privacy.html", SpUtil.get("privacy_agreement"))
        assertEquals("https://h5.protocol-host.example/protocol-config/app/user.html", SpUtil.get("user_agreement"))
    }
}
