/*
 * Fills the dialog_confirm layout that BaseDialog inflates: initView sets the message and confirm
 * label, then wires the confirm and cancel views. The confirm label defaults to "确定".
 */
package app.base

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.welmeno.wallpaper.taotao.R

/**
 * A message with cancel and confirm; each button runs its listener, then closes the dialog.
 */
open class ConfirmDialog(activity: Activity, private val message: String, private val confirmText: String = "确定") :
    BaseDialog(activity) {

    private var onConfirm: (() -> Unit)? = null
    /**
     * Protected so a subclass can supply the cancel action; while it is null, cancel only
     * dismisses.
     */
    protected var onCancel: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_message).text = message
        findViewById<TextView>(R.id.tv_confirm).text = confirmText
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The listener runs while the dialog is still showing; dismiss follows even if no
            // listener was set.
            onConfirm?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm
    override fun getHeaderView(): View? = null
    override fun getFooterView(): View? = null
    override fun getWidthRatio(): Float = 0.8f
}
