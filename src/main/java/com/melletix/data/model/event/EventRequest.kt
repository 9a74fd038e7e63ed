/*
 * Event.toEventRequest copies an existing event into an EventRequest request body, and callers
 * then change its var fields. When the chosen type changes, they call afterEventTypeUpdate so the
 * dependent flags are reset. Because type is a val, a new type needs a new instance, for example
 * through copy.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName names are the serialized keys. Several must match EventFieldIds values, such as
 * "tickets_deadline_timestamp".
 */
data class EventRequest(
    @SerializedName("type") val type: EventType? = null,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("image") val image: String? = null,
    @SerializedName("event_timestamp") val eventTimestamp: Long,
    @SerializedName("tickets_deadline_timestamp") val ticketsDeadlineTimestamp: Long,
    @SerializedName("location") val location: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("contact_info") val contactInfo: String? = null,
    @SerializedName("guests_can_invite") var guestsCanInvite: Boolean = false,
    @SerializedName("is_fee_absorbed") var isFeeAbsorbed: Boolean = false,
    @SerializedName("is_public") var isPublic: Boolean = false,
    @SerializedName("ticket_types") var ticketTypes: MutableList<TicketType> = mutableListOf(),
    @SerializedName("is_participant_list_public") var isParticipantListPublic: Boolean = true,
    @SerializedName("is_max_tickets_per_person_limited") var isMaxTicketsPerPersonLimited: Boolean = false,
    @SerializedName("max_tickets_per_person") var maxTicketsPerPerson: Int? = null
) {

    /**
     * Does not set type itself; the caller passes the old and new values. Example: UNLIMITED to
     * BASIC sets isParticipantListPublic to true and isPublic to false, while BASIC to UNLIMITED
     * only sets isParticipantListPublic to true.
     */
    fun afterEventTypeUpdate(
        previousEventType: EventType?,
        newEventType: EventType?
    ) {
        // Equal values, including null to null, leave every flag untouched.
        if (previousEventType != newEventType) {
            isParticipantListPublic = true
            if (previousEventType == EventType.UNLIMITED
                && newEventType == EventType.BASIC
            ) {
                isPublic = false
            }
        }
    }

}

/**
 * Maps the model's property names onto request fields. image is always null, so the event's image
 * is never resent. ticketTypes is copied into a new mutable list, so adding or removing entries on
 * the request leaves the event's list unchanged.
 */
fun Event.toEventRequest(): EventRequest {
    return EventRequest(
        type = type,
        name = name,
        description = description,
        image = null,
        eventTimestamp = eventTime,
        ticketsDeadlineTimestamp = eventDeadLineTime,
        location = location,
        latitude = latitude,
        longitude = longitude,
        contactInfo = contactInfo,
        guestsCanInvite = isGuestsCanInvite,
        isFeeAbsorbed = isFeeAbsorbed,
        isPublic = isPublicEvent,
        ticketTypes = ticketTypes.toMutableList(),
        isParticipantListPublic = isParticipantListPublic,
        isMaxTicketsPerPersonLimited = isMaxTicketsPerPersonLimited,
        maxTicketsPerPerson = maxTicketsPerPerson
    )
}
