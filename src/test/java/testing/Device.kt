package testing

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import standin.server.StandInServer

/**
 * The device and servers that the tests run against.
 */
object Device {
    /**
     * Robolectric's device has no external storage volume, which Environment.isExternalStorageManager
     * needs; with one, all-files access is granted.
     */
    fun addStorage() {
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /**
     * Storage stays present but the manage-external-storage app op is ignored, so all-files access
     * reads as denied.
     */
    fun denyAllFilesAccess() {
        addStorage()
        val app = RuntimeEnvironment.getApplication()
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
    }

    /** The stand-in server on a free port, with the server_url and assets_url settings pointed at it. */
    fun startServer(): StandInServer {
        // Port 0 lets the system pick a free port, and url then carries the actual one.
        val server = StandInServer.start(0)
        System.setProperty("server.url", server.url)
        System.setProperty("assets.url", server.url)
        return server
    }
}
