/*
 * Asks the user to confirm a delete. Cancel only dismisses, while delete calls the registered
 * OnDeleteListener and then dismisses. The layout, the width ratio and the empty header and footer
 * are handed to BaseDialog through overrides, and initView wires the two buttons.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.base.BaseDialog
import app.permission.setupViewGroup
import com.welmeno.wallpaper.taotao.R

class DeleteConfirmDialog(val activity: Activity) : BaseDialog(activity) {
    interface OnDeleteListener {
        fun delete()
    }

    /**
     * Stays null until setListener is called; while null, the delete button only dismisses.
     */
    private var listener: OnDeleteListener? = null

    fun onCancelClick(v: View) {
        dismiss()
    }

    fun onDeleteClick(v: View) {
        listener?.delete()
        dismiss()
    }

    fun setListener(listener: OnDeleteListener) {
        this.listener = listener
    }


    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            onDeleteClick(it)
        }
        activity.setupViewGroup(findViewById<FrameLayout>(R.id.fl_container), 1)

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_confirm
    }

    /**
     * The Nothing? return type allows only null, so no header view is supplied.
     */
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
