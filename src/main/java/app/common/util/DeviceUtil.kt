/*
 * Reads the Android id through the App instance's content resolver; the result may be null.
 */
package app.common.util

import android.annotation.SuppressLint
import android.provider.Settings
import com.core.app.App

object DeviceUtil {
    /**
     * The device's Android id.
     */
    @SuppressLint("HardwareIds")
    fun deviceId(): String? = Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)
}
