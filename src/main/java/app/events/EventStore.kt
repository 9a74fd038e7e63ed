/*
 * Declares event storage: lookups by id or in full return events with their contacts, while the
 * write methods take entities.
 */
package app.events

import app.event.mapping.EventEntity
import app.event.mapping.EventWithContact

interface EventStore {
    fun findById(eventId: String): EventWithContact?
    fun getAll(): List<EventWithContact>
    fun insert(event: EventEntity): Long
    fun insertAll(events: List<EventEntity>): List<Long>
    fun update(event: EventEntity): Int
}
