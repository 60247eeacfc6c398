/*
 * Holds the agreement dialog for a new user and the two-way callback it reports through. The
 * dialog is an anonymous BaseDialog with width ratio 0.85 and no header or footer. Its two link
 * rows open the agreement pages through Navigator with type 1 and leave the dialog up. Agree and
 * disagree dismiss it, then call back.
 */
package lib.ad.helper.core.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.base.BaseDialog
import app.ui.navigation.Navigator
import com.welmeno.wallpaper.taotao.R

object AdHelper {
    interface PermissionCallback {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * The user agreement and privacy policy, with links to both pages; only agree or disagree
     * closes it.
     */
    fun showAgreementDialog(activity: Activity, callback: PermissionCallback) {
        val dialog = object : BaseDialog(activity) {
            override fun initView() {
                findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
                    // Opening a page leaves the dialog showing, so the user returns to it to
                    // answer.
                    Navigator.openPageWithType(activity, "user_agreement", "用户协议", 1)
                }
                findViewById<TextView>(R.id.tv_privacy_agreement).setOnClickListener {
                    Navigator.openPageWithType(activity, "privacy_agreement", "隐私协议", 1)
                }
                findViewById<TextView>(R.id.tv_agree).setOnClickListener {
                    // Dismissing first lets onAgree or onDisagree move to another screen or close
                    // the app without this dialog in the way.
                    dismiss()
                    callback.onAgree()
                }
                findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
                    dismiss()
                    callback.onDisagree()
                }
            }

            override fun getLayoutId(): Int = R.layout.dialog_agreement
            override fun getHeaderView(): View? = null
            override fun getFooterView(): View? = null
            override fun getWidthRatio(): Float = 0.85f
        }
        // Not cancelable, so Back or a tap outside cannot close it without an answer.
        dialog.setCancelable(false)
        dialog.show()
    }
}
