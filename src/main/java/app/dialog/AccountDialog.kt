package app.dialog

import android.app.Activity
import app.base.ConfirmDialog

/**
 * Asks whether to revoke the agreement to the user and privacy terms.
 */
class AccountDialog(activity: Activity) :
    ConfirmDialog(activity, "撤销同意后将无法使用本应用，确定要撤销用户协议和隐私政策吗？")
