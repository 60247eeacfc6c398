/*
 * Forwards taps on a view to a callback, passing only the first tap in each two-second window.
 */
package app.common.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ClickDebouncer {
    fun interface OnEvent {
        fun run()
    }

    fun bind(view: View, onEvent: OnEvent) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onEvent.run()
        }
    }

}
