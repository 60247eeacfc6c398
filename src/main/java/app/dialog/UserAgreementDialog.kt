package app.dialog

import android.app.Activity
import app.base.ConfirmDialog

/**
 * Account deletion: type 0 asks whether to delete the account, type 1 asks to confirm it.
 */
class UserAgreementDialog(activity: Activity, val type: Int) : ConfirmDialog(
    activity,
    if (type == 0) "注销账号后，您的所有数据将被清除，确定要注销账号吗？" else "注销后无法恢复，请再次确认是否注销"
)
