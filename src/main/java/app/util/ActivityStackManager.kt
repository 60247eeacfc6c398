/*
 * Tracks activities only after the Application registers this singleton as its lifecycle
 * callbacks. Create and destroy events add and remove entries; the other events are ignored.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps every live activity, in the order they were created, from the App's lifecycle callbacks.
 */
class ActivityStackManager private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Holds strong references until each activity's destroy callback removes it.
     */
    private val activities = mutableListOf<Activity>()

    fun finishAllActivities() {
        // Iterates a copy, since finishing can lead to onActivityDestroyed removing entries.
        // finish only requests closing; entries leave on destroy.
        activities.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        /**
         * One shared instance, created eagerly with the companion.
         */
        private val instance = ActivityStackManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
