package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.base.BaseDialog
import com.welmeno.wallpaper.taotao.R

/**
 * Asks whether to revoke the agreement to the user and privacy terms.
 */
class AccountDialog(activity: Activity) : BaseDialog(activity) {
    private var listener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_message).text = "撤销同意后将无法使用本应用，确定要撤销用户协议和隐私政策吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            listener?.invoke()
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_account
    override fun getHeaderView(): View? = null
    override fun getFooterView(): View? = null
    override fun getWidthRatio(): Float = 0.8f
}
