/*
 * Describes one event as a flat, immutable record: plain values for timing, location, pricing,
 * counts and permission flags, alongside the shared EventType, EventVersion, TicketType and
 * PurchasedTicket models. It has no logic of its own.
 */
package app.event.mapping

import com.melletix.data.model.event.EventType
import com.melletix.data.model.event.EventVersion
import com.melletix.data.model.event.PurchasedTicket
import com.melletix.data.model.event.TicketType

/**
 * Every property is val, so a changed event must be built with the generated copy(), and equality
 * and hashing compare all fields. Only the optional fields are nullable, while flags, counts and
 * prices must always be supplied.
 */
data class EventEntity(
    val id: String,
    val creationTime: Long,
    val timezone: String?,
    val eventTime: Long,
    val eventDeadLineTime: Long,
    val cancelled: Boolean,
    val cancelTime: Long,
    val name: String,
    val description: String,
    val hostId: String?,
    val location: String?,
    val latitude: Double?,
    val longitude: Double?,
    val limited: Boolean,
    val ticketLimit: Int,
    val publicEvent: Boolean,
    val isParticipantListPublic: Boolean,
    val canJoin: Boolean,
    val canIgnore: Boolean,
    val canInvite: Boolean,
    val guestsCanInvite: Boolean,
    val ticketPrice: Int,
    val ticketAsset: String?,
    val massRefunded: Boolean,
    val invited: Int,
    val joined: Int,
    val state: String?,
    val numTickets: Int,
    val magicLink: String?,
    val imageUrl: String?,
    val imageThumbnailUrl: String?,
    val massRefundAvailable: Boolean,
    val contactInfo: String?,
    val canRemindInvited: Boolean,
    val ticketTypes: List<TicketType>?,
    val purchasedTickets: List<PurchasedTicket>?,
    val type: EventType,
    val isFeeAbsorbed: Boolean,
    val version: EventVersion,
    val feePercentage: Int,
    val isMaxTicketsPerPersonLimited: Boolean,
    val maxTicketsPerPerson: Int?
)
