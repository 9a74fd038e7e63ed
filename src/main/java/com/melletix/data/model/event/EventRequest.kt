package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName as c_2

/**
 * The c_2 names are the serialized keys. Several must match EventFieldIds values, such as
 * "tickets_deadline_timestamp".
 */
data class EventRequest(
    @c_2("type") val type: EventType? = null,
    @c_2("name") val name: String,
    @c_2("description") val description: String,
    @c_2("image") val image: String? = null,
    @c_2("event_timestamp") val eventTimestamp: Long,
    @c_2("tickets_deadline_timestamp") val ticketsDeadlineTimestamp: Long,
    @c_2("location") val location: String? = null,
    @c_2("latitude") val latitude: Double? = null,
    @c_2("longitude") val longitude: Double? = null,
    @c_2("contact_info") val contactInfo: String? = null,
    @c_2("guests_can_invite") var guestsCanInvite: Boolean = false,
    @c_2("is_fee_absorbed") var isFeeAbsorbed: Boolean = false,
    @c_2("is_public") var isPublic: Boolean = false,
    @c_2("ticket_types") var ticketTypes: MutableList<TicketType> = mutableListOf(),
    @c_2("is_participant_list_public") var isParticipantListPublic: Boolean = true,
    @c_2("is_max_tickets_per_person_limited") var isMaxTicketsPerPersonLimited: Boolean = false,
    @c_2("max_tickets_per_person") var maxTicketsPerPerson: Int? = null
) {

    fun afterEventTypeUpdate(
        previousEventType: EventType?,
        newEventType: EventType?
    ) {
        // Any change of type resets isParticipantListPublic to true. An unchanged type, including
        // null to null, leaves every field as it is.
        if (previousEventType != newEventType) {
            isParticipantListPublic = true
            // Only the UNLIMITED to BASIC change also forces isPublic to false.
            if (previousEventType == EventType.UNLIMITED
                && newEventType == EventType.BASIC
            ) {
                isPublic = false
            }
        }
    }

}

/**
 * The image is always null here. ticketTypes is copied into a new list, so adding or removing
 * entries does not touch the Event's list.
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
