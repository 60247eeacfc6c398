// Stand-in for the app-key service SDK (com.ny.key): hands out a signed key for an app id and
// secret, which the stand-in server (standin.server.StandInServer) checks.
package com.ny.key

import java.security.MessageDigest
import java.util.UUID

interface AccountCallBack {
    fun jishuInfro(s: String?)
}

object KeyInfro {
    private const val SIGNING_SALT = "stand-in-key-service"

    /**
     * Gives a new key for the app through the callback, or null when the id or secret is blank.
     */
    fun getAcccount(appId: String, flag: Boolean, secret: String, callBack: AccountCallBack) {
        if (appId.isBlank() || secret.isBlank()) {
            callBack.jishuInfro(null)
            return
        }
        val nonce = UUID.randomUUID().toString().replace("-", "")
        callBack.jishuInfro("$nonce.${sign(nonce)}")
    }

    /** True for a key that getAcccount gave. */
    fun gave(key: String?): Boolean {
        val parts = key?.split(".") ?: return false
        return parts.size == 2 && sign(parts[0]) == parts[1]
    }

    private fun sign(nonce: String): String =
        MessageDigest.getInstance("SHA-256").digest((nonce + SIGNING_SALT).toByteArray())
            .joinToString("") { "%02x".format(it) }.take(16)
}
