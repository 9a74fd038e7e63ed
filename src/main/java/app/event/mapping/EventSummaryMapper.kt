package app.event.mapping

import com.melletix.data.model.event.Event

/**
 * The result is a List in the collection's iteration order, one summary per event.
 */
fun Collection<Event>.toEventSummaries(): Collection<EventEntity> = map { event ->
    event.toEventSummary()
}

fun Event.toEventSummary(): EventEntity {
    // A null id becomes an empty string. Arguments are positional, so their order must match the
    // EventEntity constructor. The host is reduced to its id, or null when there is no host.
    return EventEntity(id?:"",
            creationTime,
            timezone,
            eventTime,
            eventDeadLineTime,
            isCancelled,
            cancelTime,
            name,
            description,
            host?.id,
            location,
            latitude,
            longitude,
            isLimited,
            ticketLimit,
            isPublicEvent,
            isParticipantListPublic,
            canJoin,
            canIgnore,
            canInvite,
            isGuestsCanInvite,
            ticketPrice,
            ticketAsset,
            isMassRefunded,
            invited,
            joined,
            state,
            numTickets,
            magicLink,
            imageUrl,
            imageThumbnailUrl,
            isMassRefundAvailable,
            contactInfo,
            canRemindInvited,
            ticketTypes,
            purchasedTickets,
            type,
            isFeeAbsorbed,
            version,
            feePercentage,
            isMaxTicketsPerPersonLimited,
            maxTicketsPerPerson)
}
