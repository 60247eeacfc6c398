/*
 * Two helpers: a connectivity check through the app-wide context, and a wrapper that turns a
 * suspending call's failures into a Result value.
 */
package app.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.core.app.App
import com.data.model.Result
import kotlinx.coroutines.CancellationException

fun isNetworkAvailable(): Boolean {
    val connectivityManager =
        App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // From API 23, the active network counts only if it uses Wi-Fi, cellular or Ethernet; a
        // missing service, network or capabilities gives false.
        connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false
    } else {
        // Older releases read the deprecated NetworkInfo type instead, accepting only Wi-Fi or
        // mobile.
        connectivityManager?.activeNetworkInfo?.run {
            @Suppress("DEPRECATION")
            (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE)
        } ?: false
    }
}


/**
 * Any Exception thrown by block is turned into Result.Error, so callers handle failures as a
 * value; a cancellation goes on to the caller.
 */
suspend fun <T> safeApiCall(block: suspend () -> Result<T>): Result<T> {
    return try {
        block()
    } catch (e: CancellationException) {
        // CancellationException is itself an Exception, so it must be caught first; otherwise a
        // cancelled coroutine would return Result.Error.
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }
}
