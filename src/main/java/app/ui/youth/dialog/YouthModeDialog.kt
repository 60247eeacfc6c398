/*
 * Confirmation dialog for switching youth mode. isOn picks the question text, the confirm button
 * calls the listener and then closes, and cancel only closes.
 */
package app.ui.youth.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import app.base.BaseDialog
import app.permission.setupViewGroup

import com.welmeno.wallpaper.taotao.R

/**
 * 青少年模式弹出框
 */
class YouthModeDialog(context: Context, isOn: Boolean) :
    BaseDialog(context) {

    private var listener: OnConfirmListener? = null
    /**
     * Cast to Activity in initView, so the dialog must be built with an Activity context or that
     * cast throws.
     */
    private var mContext: Context? = context
    private var isYouthModeOn: Boolean = isOn

    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getWidthRatio(): Float = 0.8f
    override fun getLayoutId(): Int = R.layout.dialog_youth_mode

    override fun initView() {
        (mContext as Activity).setupViewGroup(findViewById<FrameLayout>(R.id.fl_n_a), 1)
        // true means the mode is currently on, so the dialog asks to turn it off. false asks to
        // turn it on.
        if (isYouthModeOn){
            findViewById<TextView>(R.id.tv_content).text = "确认关闭青少年模式吗？"
        }else{
            findViewById<TextView>(R.id.tv_content).text = "确认开启青少年模式吗？"
        }
        // The listener runs before dismiss. With no listener set, confirm just closes like cancel.
        findViewById<TextView>(R.id.bt_setting).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
    }

    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
