/*
 * Publisher that only writes the event's JSON to the Android info log.
 */
package analytics.event

import android.util.Log

class LogEventPublisher : EventPublisher {
    override fun publish(event: Event2) {
        Log.i("FakeEventPublisher", "Published")
        Log.i("FakeEventPublisher", event.toJson())
    }
}
