// Stand-in for RxBinding's RxView.clicks chain as this app calls it (its obfuscated operator
// names kept): a click throttle that lets the first click of each window through.
package com.jakewharton.rxbinding.view

import android.os.SystemClock
import android.view.View
import java.util.concurrent.TimeUnit

object RxView {
    fun clicks(view: View) = Clicks(view)

    class Clicks(private val view: View) {
        /**
         * Throttle: after a click passes, further clicks within the window are dropped.
         */
        fun ㅽㆇㆈЖdㆅㅽc(window: Long, unit: TimeUnit) = Throttled(view, unit.toMillis(window))
    }

    class Throttled(private val view: View, private val windowMillis: Long) {
        /**
         * Subscribes: onClick runs for each click that the throttle lets through.
         */
        fun ɥɛrㅽㆉpeㆇㆆc(onClick: () -> Unit) {
            var last = Long.MIN_VALUE
            view.setOnClickListener {
                val now = SystemClock.uptimeMillis()
                if (last == Long.MIN_VALUE || now - last >= windowMillis) {
                    last = now
                    onClick()
                }
            }
        }
    }
}
