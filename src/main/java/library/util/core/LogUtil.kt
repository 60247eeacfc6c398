/*
 * Writes debug messages to Logcat under the fixed tag LogUtil.
 */
package library.util.core

import android.util.Log

object LogUtil {
    fun d(message: String) {
        Log.d("LogUtil", message)
    }
}
