package testing

import android.os.SystemClock
import rx.Scheduler
import rx.internal.schedulers.ImmediateScheduler
import rx.plugins.RxJavaSchedulersHook

/**
 * RxJava's own schedulers can't start under Robolectric: they read android.os.Build through the
 * plain class path, where android-all is not instrumented. pom.xml names this hook instead. Its
 * scheduler runs work at once and tells the time by Robolectric's clock, so a click throttle's
 * window passes as the looper's time does.
 */
class RobolectricSchedulersHook : RxJavaSchedulersHook() {
    private val scheduler = object : Scheduler() {
        // Work runs on the calling thread, so subscribeOn and observeOn switch no threads.
        override fun createWorker(): Worker = ImmediateScheduler.INSTANCE.createWorker()
        // Uptime from Robolectric's clock, which moves only when a test idles or advances it.
        override fun now(): Long = SystemClock.uptimeMillis()
    }

    override fun getComputationScheduler(): Scheduler = scheduler
    override fun getIOScheduler(): Scheduler = scheduler
    override fun getNewThreadScheduler(): Scheduler = scheduler
}
