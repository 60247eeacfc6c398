package common.core.util

import com.core.app.App

object AppUtil {
    /**
     * The app's version name from its package info.
     */
    fun versionName(): String? = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName
}
