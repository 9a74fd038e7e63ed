/*
 * Turns rows that join an event's columns with its host contact's columns back into Event models.
 * toContact builds the host from the contact columns, toEvent uses it as the default host, and
 * toEvents applies toEvent to each row.
 */
package app.event.mapping

import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.event.Event

/**
 * Null name and destination become empty strings, while the other nullable fields pass through;
 * the row's contact description is not carried over.
 */
fun EventWithContact.toContact(): Contact {
    return Contact(
            id = contactId,
            name = name ?: "",
            destination = destination ?: "",
            phone = phone,
            phoneName = phoneName,
            email = email,
            isInAddressBook = inAddressBook,
            pictureUrl = pictureUrl,
            thumbnailUrl = thumbnailUrl,
            deeplink = deeplink,
            username = username,
            badge = badge,
            isSafe = isSafe
    )
}

/**
 * By default the host is built from the same row; callers may pass another Contact or null
 * instead.
 */
fun EventWithContact.toEvent(
        host: Contact? = toContact()
): Event {
    // Arguments are positional, so their order must match the Event constructor; the slot after
    // magicLink gets a literal null, and null ticket lists become empty lists.
    return Event(eventId,
            creationTime,
            timezone,
            eventTime,
            eventDeadLineTime,
            cancelled,
            cancelTime,
            eventName,
            eventDescription,
            host,
            location,
            latitude,
            longitude,
            limited,
            ticketLimit,
            publicEvent,
            isParticipantListPublic,
            canJoin,
            canIgnore,
            canInvite,
            guestsCanInvite,
            ticketPrice,
            ticketAsset,
            massRefunded,
            invited,
            joined,
            state,
            numTickets,
            magicLink,
            null,
            imageUrl,
            imageThumbnailUrl,
            massRefundAvailable,
            contactInfo,
            canRemindInvited,
            ticketTypes ?: emptyList(),
            purchasedTickets ?: emptyList(),
            type,
            isFeeAbsorbed,
            version)
}

/**
 * Each row becomes one Event whose host comes from that row; an empty collection gives an empty
 * result.
 */
fun Collection<EventWithContact>.toEvents(): Collection<Event> {
    return map { eventWithContact ->
        eventWithContact.toEvent()
    }
}
