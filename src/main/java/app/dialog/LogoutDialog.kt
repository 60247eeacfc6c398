/*
 * Asks the user to confirm logging out. Cancel dismisses, while the logout button calls
 * OnConfirmListener.onConfirm and then dismisses. BaseDialog receives the layout, a 0.8 width
 * ratio and a null header and footer through overrides, and initView binds both buttons.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.base.BaseDialog
import app.permission.setupViewGroup
import com.welmeno.wallpaper.taotao.R

class LogoutDialog(val activity: Activity) : BaseDialog(activity) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Replaced on each setListener call; only the most recent listener is notified.
     */
    private var listener: OnConfirmListener? = null

    fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * The listener runs before dismiss. With no listener set, the dialog just closes.
     */
    fun onLogoutClick(v: View) {
        listener?.onConfirm()
        dismiss()
    }

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }
        findViewById<TextView>(R.id.tv_out).setOnClickListener {
            onLogoutClick(it)
        }
        activity.setupViewGroup(findViewById<FrameLayout>(R.id.fl_container), 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_logout
    }

    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }
}
