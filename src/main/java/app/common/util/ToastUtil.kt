/*
 * Shows a short toast on the application context, so no activity is needed.
 */
package app.common.util

import android.widget.Toast
import com.core.app.App

object ToastUtil {
    fun show(message: String?) {
        Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show()
    }
}
