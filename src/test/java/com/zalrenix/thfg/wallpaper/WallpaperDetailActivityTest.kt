/*
 * Tests WallpaperDetailActivity against a local HTTP server from Device.startServer: download then
 * set-wallpaper online, the toasts shown offline, and closing when no wallpaper is set. The screen
 * takes its item from the static wallPaperBean, so open() assigns it before building, and
 * TaskManager.instance is reset so no download task carries over between tests.
 */
package com.zalrenix.thfg.wallpaper

import android.app.WallpaperManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import app.download.task.PathUtil
import app.download.task.TaskManager
import com.prisanex.ui.wallpaper.model.Wallpaper
import com.welmeno.wallpaper.taotao.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import testing.Device
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WallpaperDetailActivityTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets its own server on a free
     * port, stopped in tearDown.
     */
    private val server = Device.startServer()

    @Before
    fun setUp() {
        TaskManager.instance = null
        Device.addStorage()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun open(url: String): WallpaperDetailActivity {
        WallpaperDetailActivity.wallPaperBean = Wallpaper(1, 3, "", url)
        return Robolectric.buildActivity(WallpaperDetailActivity::class.java).setup().get()
    }

    /**
     * Polls up to 10 s of real time, sleeping 20 ms and draining the main looper each pass to
     * deliver posted results, then asserts once more so a timeout fails the test.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    @Test
    fun downloadsSavesThenSetsTheWallpaperAndCloses() {
        val url = server.url + "bizhi/city/3.jpg"
        val activity = open(url)

        activity.findViewById<View>(R.id.ll_tv_download).performClick()
        // Success means the file at PathUtil's path exists, a copy is in the public Pictures
        // folder, and the download button is hidden.
        waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertTrue(File(PathUtil.getPhotoPath(url)).exists())
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list()!!.isNotEmpty())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_tv_download).visibility)

        activity.findViewById<View>(R.id.tv_set).performClick()
        waitFor { activity.isFinishing }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun offlineNothingIsFetchedAndNothingCanBeSet() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Empty network capabilities make the active network report no connectivity; the click
        // must toast and create no TaskManager, and set must refuse since nothing was downloaded.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val activity = open("http://127.0.0.1:1/bizhi/city/3.jpg")

        activity.findViewById<View>(R.id.ll_tv_download).performClick()
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        assertNull(TaskManager.instance)
        activity.findViewById<View>(R.id.tv_set).performClick()
        assertEquals("请下载后再来设置哦", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aScreenRestoredWithoutItsWallpaperCloses() {
        WallpaperDetailActivity.wallPaperBean = null
        // setup(Bundle()) passes saved state, as on a restore; with wallPaperBean null the
        // activity must finish itself.
        assertTrue(Robolectric.buildActivity(WallpaperDetailActivity::class.java).setup(Bundle()).get().isFinishing)
    }
}
