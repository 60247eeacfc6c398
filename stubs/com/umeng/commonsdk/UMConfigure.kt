// Stand-in for Umeng's analytics SDK start (its jar fails bytecode verification under
// Robolectric): marks the SDK as started, after which MobclickAgent counts events.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @Volatile
    var started = false
        private set

    @JvmStatic
    fun init(context: Context, deviceType: Int, pushSecret: String) {
        started = true
    }
}
