/*
 * Gates storage-dependent work behind runtime storage permissions or, on Android 11 and later,
 * all-files access, and adds small color, theme and click helpers. requestPermissions picks a path
 * from the request code and SDK level. The runtime path runs the callback at once if everything is
 * granted; otherwise it shows a rationale dialog while PrefsStorage requests, then runs the
 * callback or offers the app-details settings screen. The other path opens the all-files-access
 * screen, and the result returns to the activity under the same request code.
 * withStoragePermission is the usual entry and passes code 1.
 */
@file:JvmName("PermissionUtils")

package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.core.app.App

import app.permission.AllFilesAccessDialog
import app.permission.PermissionRationaleDialog
import app.permission.PermissionSettingsDialog
import app.request.common.PrefsStorage

private val handlers = Array(3) { Handler(Looper.getMainLooper()) }

val storagePermissions: Array<String> = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * Before Android 6 permissions are granted at install, so this returns true without asking the
 * system.
 */
fun isPermissionGranted(permission: String): Boolean =
    VERSION.SDK_INT < VERSION_CODES.M ||
    ContextCompat.checkSelfPermission(App.appContext(), permission) == PackageManager.PERMISSION_GRANTED

/**
 * With no permissions passed, all() returns true, so an empty request counts as granted.
 */
fun hasAllPermissions(vararg permissions: String): Boolean =
    permissions.all { isPermissionGranted(it) }

fun FragmentActivity.requestPermissions(
    requestCode: Int,
    permissions: Array<String>,
    onGranted: (() -> Unit)?
) {
    // Code 5 forces the runtime-permission path even on Android 11+, while other codes use it only
    // below Android 11. For example, code 1 on Android 11 goes straight to the all-files-access
    // check.
    if (requestCode == 5 || VERSION.SDK_INT < VERSION_CODES.R) {
        if (hasAllPermissions(*permissions)) {
            onGranted?.invoke()
        } else {
            // Show rationale dialog then request through PrefsStorage
            val dialog = PermissionRationaleDialog(this@requestPermissions, requestCode)
            dialog.show()
            PrefsStorage(this@requestPermissions)
                .request(*permissions)
                .subscribe { res ->
                    dialog.dismiss()
                    if (res.granted) {
                        onGranted?.invoke()
                    } else {
                        val settingsDialog = PermissionSettingsDialog(this@requestPermissions, requestCode)
                        settingsDialog.setListener(object: PermissionSettingsDialog.Listener {
                            override fun onOpenSettings() {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    // The package: URI points the settings screen at this app's
                                    // own details page.
                                    data = Uri.fromParts("package", this@requestPermissions.packageName, null)
                                }
                                this@requestPermissions.startActivity(intent)
                            }

                            override fun cancel() {}
                        })
                        settingsDialog.show()
                        settingsDialog.setOnDismissListener { /* no-op */ }
                    }
                }
        }
        return
    }

    // isExternalStorageManager exists only from Android 11, so the SDK test keeps the call
    // guarded.
    if (VERSION.SDK_INT >= VERSION_CODES.R && !android.os.Environment.isExternalStorageManager()) {
        val dialog = AllFilesAccessDialog(this@requestPermissions, requestCode)
        dialog.setListener(object : AllFilesAccessDialog.Listener {
            override fun onOpenSettings() {
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                // onGranted is not run on this path, so the caller must act on the result
                // delivered under requestCode.
                this@requestPermissions.startActivityForResult(intent, requestCode)
            }
        })
        dialog.show()
        return
    }
    // Android 11+ and all files access already granted
    onGranted?.invoke()
}

/**
 * The one storage-permission gate: block runs once the storage permissions are granted (on
 * Android 11 and later, once all-files access is).
 */
fun FragmentActivity.withStoragePermission(block: () -> Unit) = requestPermissions(1, storagePermissions, block)

fun Activity.handleDenied(showSettingsDialog: Boolean = true, onSettingsOpened: (() -> Unit)? = null) {
    onSettingsOpened?.invoke()
}

@ColorInt
fun Context.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun TypedValue.resolveThemeAttr(@AttrRes attrRes: Int, theme: Resources.Theme): Int {
    // Passing true resolves references, and resourceId is 0 when the attribute holds a plain value
    // rather than a resource.
    theme.resolveAttribute(attrRes, this, true)
    return resourceId
}

fun View.getViewColor(@ColorRes colorRes: Int): Int = context.resolveColor(colorRes)

@Suppress("UNCHECKED_CAST")
fun <T : View> T.setClickAction(blk: (T) -> Unit) {
    // The listener is handed the same view it was set on, so the cast to T matches that view.
    setOnClickListener { blk(it as T) }
}

fun Activity.setupViewGroup(viewGroup: ViewGroup, value: Int = 0) {}

fun Activity.handleDeniedFallback(
    showSettingsDialog: Boolean = true,
    onSettingsOpened: (() -> Unit)? = null
) {
    onSettingsOpened?.invoke()
}
