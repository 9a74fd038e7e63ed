/*
 * Stand-in for the event/attribution tracker SDK that app.analytics.AnalyticsTracker wraps (not
 * served by Maven Central). It sends nothing: events, screens and the user id are written to the
 * log and kept in memory.
 */
package trackers

import android.app.Activity
import android.content.Context
import android.util.Log

class EventTracker internal constructor() {

    /** The events tracked so far, oldest first. */
    val events: MutableList<Pair<String, Map<String, Any?>>> = mutableListOf()

    /** The screens tracked so far, oldest first: screen name and fragment name. */
    val screens: MutableList<Pair<String, String?>> = mutableListOf()

    var userId: String? = null
        private set

    fun track(name: String, attributes: Map<String, Any?>) {
        Log.d("EventTracker", "track $name $attributes")
        synchronized(events) { events.add(name to attributes.toMap()) }
    }

    fun trackScreen(activity: Activity, screenName: String, fragmentName: String?) {
        Log.d("EventTracker", "screen $screenName ${activity.javaClass.simpleName} $fragmentName")
        synchronized(screens) { screens.add(screenName to fragmentName) }
    }

    fun setUserId(id: String) {
        userId = id
    }
}

object EventTrackerFactory {

    object Provider {
        fun create(context: Context): EventTracker = EventTracker()
    }

    val provider = Provider
}
