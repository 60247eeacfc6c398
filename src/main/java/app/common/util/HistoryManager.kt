/*
 * Keeps a list of ApiResponse.DataDTO entries as a single JSON string in SpUtil under
 * "history_manager". loadHistory parses it back, saveHistory overwrites it whole, and pruneHistory
 * reads, trims and writes the list back in one pass.
 */
package app.common.util

import android.text.TextUtils
import app.download.task.PathUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.data.model.ApiResponse
import java.lang.reflect.Type

object HistoryManager {


    fun pruneHistory() {
        val historyItems = loadHistory()
        val iterator = historyItems.iterator()
        // Drop entries until the one matching the current video is reached
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (PathUtil.getVideoPath(item.url) == SpUtil.get("CallPhoneVideo")) {
                break
            } else {
                // If no entry's video path equals the stored "CallPhoneVideo" value, every entry
                // is removed and an empty list is saved.
                iterator.remove()
            }
        }
        saveHistory(historyItems)
    }


    fun saveHistory(historyItems: List<ApiResponse.DataDTO>) {
        val gson = Gson()
        val json = gson.toJson(historyItems)
        SpUtil.put("history_manager", json)

    }

    fun loadHistory(): MutableList<ApiResponse.DataDTO> {
        val json: String? = SpUtil.get("history_manager")
        // A missing or empty stored string gives a new empty list without parsing.
        if (TextUtils.isEmpty(json)) return ArrayList()
        val gson = Gson()
        // The TypeToken keeps the generic element type, so Gson builds DataDTO objects rather than
        // maps.
        val type: Type = object : TypeToken<List<ApiResponse.DataDTO>>() {}.type
        val historyItems: MutableList<ApiResponse.DataDTO> = gson.fromJson(json, type)
        return historyItems
    }
}
