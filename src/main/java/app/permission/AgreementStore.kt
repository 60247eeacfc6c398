package app.permission

import app.permission.PrefsHelper

object AgreementStore {
    /**
     * Defaults to false until setAgreed has stored a value.
     */
    fun getAgreed(): Boolean =
        PrefsHelper.getPrefs("app_config")
            .getBoolean("agreement_status", false)

    fun setAgreed(agreed: Boolean) {
        // Shares the "app_config" prefs and key with getAgreed, so a value stored here is what
        // getAgreed reads.
        PrefsHelper.getPrefs("app_config")
            .putBoolean("agreement_status", agreed)
    }
}
