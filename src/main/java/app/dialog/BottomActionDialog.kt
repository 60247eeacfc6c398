/*
 * Shows a full-width action sheet pinned to the bottom of the screen, with close, edit and delete
 * icons. onCreate inflates the layout, places the window and then wires the clicks. Edit and
 * delete call the optional listener first and then dismiss the sheet.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.welmeno.wallpaper.taotao.R

class BottomActionDialog(activity: Activity) : Dialog(activity, R.style.BottomSheetDialog) {

    interface OnOptionListener {
        fun onEdit()
        fun onDelete()
    }

    /**
     * Optional: when it is null, edit and delete only close the sheet.
     */
    var listener: OnOptionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_action)

        // Tapping outside or pressing back closes the sheet without calling the listener.
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // Full-width sheet anchored to the bottom of the screen
        window!!.attributes.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Must run after setContentView, because the lookups search the inflated layout.
        bindClicks()
    }

    fun bindClicks() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener { onEditClick(it) }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener { onDeleteClick(it) }
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onEditClick(view: View) {
        listener?.onEdit()
        dismiss()
    }

    fun onDeleteClick(view: View) {
        listener?.onDelete()
        dismiss()
    }
}
