package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.base.BaseDialog
import com.welmeno.wallpaper.taotao.R

/**
 * Account deletion: type 0 asks whether to delete the account, type 1 asks to confirm it.
 */
class UserAgreementDialog(activity: Activity, val type: Int) : BaseDialog(activity) {
    private var listener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_message).text =
            if (type == 0) "注销账号后，您的所有数据将被清除，确定要注销账号吗？" else "注销后无法恢复，请再次确认是否注销"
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
