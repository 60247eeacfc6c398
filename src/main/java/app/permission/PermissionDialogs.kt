package app.permission

import android.app.Activity
import android.view.View
import app.base.ConfirmDialog
import com.welmeno.wallpaper.taotao.R

/**
 * Shown while Android asks for the storage permissions: why the app needs them.
 */
class PermissionRationaleDialog(activity: Activity, val requestCode: Int) :
    ConfirmDialog(activity, "需要存储权限，用于保存和读取图片") {
    override fun initView() {
        super.initView()
        // With the buttons hidden, this dialog can be neither confirmed nor cancelled from within;
        // the layout must contain ll_buttons.
        findViewById<View>(R.id.ll_buttons).visibility = View.GONE
    }
}

/**
 * Shown after a refusal: opens the app's settings, or cancels.
 */
class PermissionSettingsDialog(activity: Activity, val requestCode: Int) :
    ConfirmDialog(activity, "存储权限被拒绝，请到设置中开启", "去设置") {
    interface Listener {
        fun onOpenSettings()
        fun cancel()
    }

    fun setListener(listener: Listener) {
        // Confirm opens the settings, and the dialog then closes.
        setOnConfirmListener(listener::onOpenSettings)
        // onCancel is ConfirmDialog's protected hook for the cancel button.
        onCancel = listener::cancel
    }
}

/**
 * Android 11 and later: asks the user to allow access to all files in the system settings.
 */
class AllFilesAccessDialog(activity: Activity, val requestCode: Int) :
    ConfirmDialog(activity, "请允许访问所有文件，用于保存和读取图片", "去设置") {
    interface Listener {
        fun onOpenSettings()
    }

    /**
     * Cancel has no listener here; it only closes the dialog.
     */
    fun setListener(listener: Listener) = setOnConfirmListener(listener::onOpenSettings)
}
