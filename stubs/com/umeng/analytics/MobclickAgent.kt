// Stand-in for Umeng's MobclickAgent (its jar fails bytecode verification under Robolectric):
// logs each event once UMConfigure.init has run, and drops it before, as the SDK does.
package com.umeng.analytics

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        // Only writes the event id to the log; the Umeng SDK records events for upload.
        if (UMConfigure.started) Log.d("MobclickAgent", eventId)
    }
}
