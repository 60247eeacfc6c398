package app.permission

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.base.BaseDialog
import com.welmeno.wallpaper.taotao.R

/**
 * Shown while Android asks for the storage permissions: why the app needs them.
 */
class PermissionRationaleDialog(activity: Activity, val requestCode: Int) : BaseDialog(activity) {
    override fun initView() {
        findViewById<TextView>(R.id.tv_message).text = "需要存储权限，用于保存和读取图片"
        findViewById<View>(R.id.ll_buttons).visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.dialog_permission
    override fun getHeaderView(): View? = null
    override fun getFooterView(): View? = null
    override fun getWidthRatio(): Float = 0.8f
}

/**
 * Shown after a refusal: opens the app's settings, or cancels.
 */
class PermissionSettingsDialog(activity: Activity, val requestCode: Int) : BaseDialog(activity) {
    interface Listener {
        fun onOpenSettings()
        fun cancel()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_message).text = "存储权限被拒绝，请到设置中开启"
        findViewById<TextView>(R.id.tv_open).setOnClickListener {
            listener?.onOpenSettings()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.cancel()
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_permission
    override fun getHeaderView(): View? = null
    override fun getFooterView(): View? = null
    override fun getWidthRatio(): Float = 0.8f
}

/**
 * Android 11 and later: asks the user to allow access to all files in the system settings.
 */
class AllFilesAccessDialog(activity: Activity, val requestCode: Int) : BaseDialog(activity) {
    interface Listener {
        fun onOpenSettings()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_message).text = "请允许访问所有文件，用于保存和读取图片"
        findViewById<TextView>(R.id.tv_open).setOnClickListener {
            listener?.onOpenSettings()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun getLayoutId(): Int = R.layout.dialog_permission
    override fun getHeaderView(): View? = null
    override fun getFooterView(): View? = null
    override fun getWidthRatio(): Float = 0.8f
}
