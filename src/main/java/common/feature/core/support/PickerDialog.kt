/*
 * A dialog in the BottomSheetDialog style, pinned to the bottom of the screen at full width, with
 * album and cancel rows. One OnPickerListener at a time receives the choice; with none set, a tap
 * only dismisses the sheet.
 */
package common.feature.core.support

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.welmeno.wallpaper.taotao.R

/**
 * Bottom sheet offering the album or cancel; either closes it before telling the listener.
 */
class PickerDialog(activity: Activity) : Dialog(activity, R.style.BottomSheetDialog) {
    interface OnPickerListener {
        fun onCancelClick()
        fun onAlbumClick()
    }

    private var listener: OnPickerListener? = null

    fun setOnPickerListener(listener: OnPickerListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_picker)
        // Sizing is applied after setContentView so the sheet spans the width and wraps the height
        // of its content.
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_picker_album).setOnClickListener {
            // Dismissing before the callback means the listener can open another screen or dialog
            // without this sheet still showing.
            dismiss()
            listener?.onAlbumClick()
        }
        findViewById<TextView>(R.id.tv_picker_cancel).setOnClickListener {
            dismiss()
            listener?.onCancelClick()
        }
    }
}
