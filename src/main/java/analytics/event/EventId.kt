/*
 * Wraps an event id string; create draws a fresh random UUID on every call.
 */
package analytics.event

import java.util.UUID

class EventId(
    private val value: String,
) {

    fun getValue(): String {
        return value
    }

    companion object {

        fun create(): EventId {
            val value = UUID.randomUUID().toString()
            return EventId(value)
        }
    }
}
