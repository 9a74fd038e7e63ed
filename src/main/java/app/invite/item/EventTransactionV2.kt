/*
 * Holds a Serializable ticket order that maps each ticket type to a count. The event id may be
 * null.
 */
package app.invite.item

import com.melletix.data.model.event.TicketType

import java.io.Serializable

data class EventTransactionV2(
        val eventId: String?,
        val eventName: String,
        val ticketsToOrder: Map<TicketType, Int> = mapOf(),
        val isPublic: Boolean = false
) : Serializable
