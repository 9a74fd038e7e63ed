/*
 * Stand-in for the payment-conversion tracker SDK that app.analytics.AnalyticsTracker wraps (not
 * served by Maven Central). It sends nothing: each event is written to the log and kept in memory.
 */
package trackers

import android.content.Context
import android.util.Log

class PaymentTracker internal constructor() {

    /** The events tracked so far, oldest first. */
    val events: MutableList<Pair<String, Map<String, String>>> = mutableListOf()

    fun track(name: String, properties: Map<String, String>) {
        Log.d("PaymentTracker", "track $name $properties")
        synchronized(events) { events.add(name to properties.toMap()) }
    }
}

object PaymentTrackerFactory {

    object Provider {
        fun create(context: Context): PaymentTracker = PaymentTracker()
    }

    val provider = Provider
}
