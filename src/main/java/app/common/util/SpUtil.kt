/*
 * Wraps one private preferences file named "sp_util": put picks the typed setter from the value's
 * runtime type, and the getters read the same file back.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences
import com.core.app.App

/**
 * The app's one key-value store, kept in SharedPreferences.
 */
object SpUtil {
    /**
     * A getter, so each access asks the App instance for the file again.
     */
    private val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("sp_util", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Any other type, a Float for example, is stored as its toString text; a null value passed
        // to putString removes the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply commits in memory at once and writes to disk in the background.
        editor.apply()
    }

    /**
     * The value as text, or null when nothing is stored under the key.
     */
    fun get(key: String): String? = prefs.all[key]?.toString()

    /**
     * Gives "" for a missing key, so an absent key and a stored empty string read the same.
     */
    fun getString(key: String): String = get(key) ?: ""

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun putInt(key: String, value: Int) = put(key, value)

    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    fun has(key: String): Boolean = prefs.contains(key)
}
