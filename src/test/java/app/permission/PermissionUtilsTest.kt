/*
 * Exercises the requestPermissions extension on a FragmentActivity across three outcomes. With the
 * permissions granted, the block runs at once. When they are denied, PermissionSettingsDialog
 * offers the app's settings page. When all-files access is refused, only request code 5 still
 * takes the runtime path. Grants and results are driven through Robolectric's shadows of the
 * application and the activity, and dialogs are read from ShadowDialog.
 */
package app.permission

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welmeno.wallpaper.taotao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.Device

@RunWith(RobolectricTestRunner::class)
class PermissionUtilsTest {
    /**
     * A resumed activity, built anew for each test instance.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun grantedPermissionsRunTheBlock() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storagePermissions)
        var ran = false
        // With everything granted, the block runs before requestPermissions returns, with no
        // result callback needed.
        activity.requestPermissions(5, storagePermissions) { ran = true }
        assertTrue(ran)
    }

    @Test
    fun deniedPermissionsOfferTheAppSettings() {
        var ran = false
        activity.requestPermissions(5, storagePermissions) { ran = true }
        // The shadow records the runtime request; it is answered with one PERMISSION_DENIED per
        // requested permission.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Runs anything posted to the main looper before the dialog is looked up.
        ShadowLooper.idleMainLooper()
        assertFalse(ran)
        val dialog = ShadowDialog.getLatestDialog() as PermissionSettingsDialog
        // Confirming must open the application-details settings screen for this package, as the
        // two checks below show.
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + activity.packageName, intent.dataString)
    }

    @Test
    fun withoutAllFilesAccessOnlyCodeFiveTakesTheRuntimePath() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storagePermissions)
        // The runtime permissions are granted; only all-files access is missing.
        Device.denyAllFilesAccess()
        var ran = false
        // With code 1 the block is held back and AllFilesAccessDialog is shown instead.
        activity.requestPermissions(1, storagePermissions) { ran = true }
        assertFalse(ran)
        assertTrue(ShadowDialog.getLatestDialog() is AllFilesAccessDialog)
        // Code 5 skips the all-files check, so the granted read permission is enough and the block
        // runs.
        activity.requestPermissions(5, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { ran = true }
        assertTrue(ran)
    }
}
