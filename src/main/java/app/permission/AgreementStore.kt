package app.permission

import app.common.util.SpUtil

object AgreementStore {
    /**
     * Defaults to false until setAgreed has stored a value.
     */
    fun getAgreed(): Boolean =
        SpUtil.getBoolean("agreement_status", false)

    fun setAgreed(agreed: Boolean) {
        // Shares the store and key with getAgreed, so a value stored here is what
        // getAgreed reads.
        SpUtil.putBoolean("agreement_status", agreed)
    }
}
