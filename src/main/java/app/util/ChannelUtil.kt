package app.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /**
     * The distribution channel from the manifest's CHANNEL meta-data; "" when it is missing.
     */
    fun getChannel(context: Context): String {
        // The app's own package is always installed, so the lookup finds it.
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing meta-data block also gives "".
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
