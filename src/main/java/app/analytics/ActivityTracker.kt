/*
 * Keeps a running count of started activities by registering an Application lifecycle listener
 * that forwards every callback to an ActivityCallbacks object and then updates the count. On a
 * start the count rises, and when it reaches 1 onFirstActivityStarted fires. On a stop it falls,
 * and at 0 onLastActivityStopped fires. isInForeground reads the same count.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.math.max

// Counts started activities to tell when the app comes to or leaves the foreground.
class ActivityTracker(private val application: Application) {
    /**
     * Every listener that registerCallbacks adds updates this one count, once for each start or
     * stop. After two registrations, each start adds two.
     */
    private var startedCount = 0

    fun isInForeground() = startedCount > 0

    fun registerCallbacks(callbacks: ActivityCallbacks) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                callbacks.onActivityCreated(activity, savedInstanceState)
            }

            override fun onActivityDestroyed(activity: Activity) {
                callbacks.onActivityDestroyed(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                callbacks.onActivityPaused(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                callbacks.onActivityResumed(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                callbacks.onActivitySaveInstanceState(activity, outState)
            }

            override fun onActivityStarted(activity: Activity) {
                callbacks.onActivityStarted(activity)
                // The callback is forwarded before the count changes, so onActivityStarted sees
                // the earlier count. Example: starting A and then B gives 1
                // (onFirstActivityStarted for A) and then 2.
                startedCount = max(1, startedCount + 1)
                if (startedCount == 1) {
                    callbacks.onFirstActivityStarted(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                callbacks.onActivityStopped(activity)
                // The count is clamped at 0, so a stop with no matching start leaves it at 0 and
                // still fires onLastActivityStopped. Example: with A and B started (2), A stops
                // (1), then B stops (0, onLastActivityStopped).
                startedCount = max(0, startedCount - 1)
                if (startedCount == 0) {
                    callbacks.onLastActivityStopped()
                }
            }
        })
    }

    interface ActivityCallbacks {
        fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        fun onActivityDestroyed(activity: Activity) {}
        fun onActivityPaused(activity: Activity) {}
        fun onActivityResumed(activity: Activity) {}
        fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        fun onActivityStarted(activity: Activity) {}
        fun onActivityStopped(activity: Activity) {}

        /**
         * This is the only callback without a default body, so every implementation must supply
         * it.
         */
        fun onFirstActivityStarted(activity: Activity)
        fun onLastActivityStopped() {}
    }
}
