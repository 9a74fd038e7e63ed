/*
 * Holds one event as decoded from JSON by Gson, whose SerializedName keys map server fields onto
 * the constructor properties, and lets it cross Android process and component boundaries as a
 * Parcelable. The server gives times in seconds, and the util getters turn them into milliseconds.
 * getAllEventStates takes a current time in milliseconds and folds the flags, counters and the
 * user's state string into one EnumSet; isUserHosting and isUserOrganizer test that set using the
 * device clock. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * sequence, or every later field is read from the wrong bytes.
 */
package com.melletix.data.model.event

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.contacts.Contact
import java.util.EnumSet
import java.util.Locale
import com.google.gson.annotations.SerializedName

/**
 * Creator builds instances with positional arguments, so reordering, adding or removing
 * constructor parameters needs matching edits in writeToParcel and createFromParcel.
 */
data class Event(
    var id: String? = null,
    @SerializedName("creation_timestamp")
    var creationTime: Long = 0,
    var timezone: String? = null,
    @SerializedName("event_timestamp")
    var eventTime: Long = 0,
    @SerializedName("tickets_deadline_timestamp")
    var eventDeadLineTime: Long = 0,
    @SerializedName("is_cancelled")
    var isCancelled: Boolean = false,
    @SerializedName("cancel_timestamp")
    var cancelTime: Long = 0,
    var name: String = "",
    var description: String = "",
    var host: Contact? = null,
    var location: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    @SerializedName("is_limited")
    var isLimited: Boolean = false,
    @SerializedName("ticket_limit")
    var ticketLimit: Int = 0,
    @SerializedName("is_public")
    var isPublicEvent: Boolean = false,
    @SerializedName("is_participant_list_public")
    var isParticipantListPublic: Boolean = true,
    @SerializedName("can_join")
    var canJoin: Boolean = false,
    @SerializedName("can_ignore")
    var canIgnore: Boolean = false,
    @SerializedName("can_invite")
    var canInvite: Boolean = false,
    @SerializedName("guests_can_invite")
    var isGuestsCanInvite: Boolean = false,
    @SerializedName("ticket_price_amount")
    var ticketPrice: Int = 0,
    @SerializedName("ticket_price_asset")
    var ticketAsset: String? = null,
    @SerializedName("mass_refunded")
    var isMassRefunded: Boolean = false,
    @SerializedName("num_invited")
    var invited: Int = 0,
    @SerializedName("num_joined")
    var joined: Int = 0,
    // Current user with the state
    var state: String? = null,
    @SerializedName("num_tickets")
    var numTickets: Int = 0,
    @SerializedName("magic_link")
    var magicLink: String? = null,
    @SerializedName("image")
    var imageId: String? = null,
    @SerializedName("image_url")
    var imageUrl: String? = null,
    @SerializedName("image_thumbnail_url")
    var imageThumbnailUrl: String? = null,
    @SerializedName("can_mass_refund")
    var isMassRefundAvailable: Boolean = false,
    @SerializedName("contact_info")
    var contactInfo: String? = null,
    @SerializedName("can_remind_invited")
    var canRemindInvited: Boolean = false,
    @SerializedName("ticket_types")
    var ticketTypes: List<TicketType> = listOf(),
    @SerializedName("purchased_tickets")
    var purchasedTickets: List<PurchasedTicket> = listOf(),
    val type: EventType = EventType.BASIC,
    @SerializedName("is_fee_absorbed")
    val isFeeAbsorbed: Boolean = false,
    @SerializedName("version")
    val version: EventVersion = EventVersion.V1,
    @SerializedName("fee_percentage")
    val feePercentage: Int = 1,
    @SerializedName("is_max_tickets_per_person_limited")
    val isMaxTicketsPerPersonLimited: Boolean = false,
    @SerializedName("max_tickets_per_person")
    val maxTicketsPerPerson: Int? = null,
    @SerializedName("invited_by")
    val invitedBy: Contact? = null,
) : Parcelable {
    // region UTIL {
    val eventTimeInMillis: Long
        get() {
            // Seconds become milliseconds; Long times Int yields Long, so 1_700_000_000 becomes
            // 1_700_000_000_000 without Int overflow.
            return eventTime * FROM_SECONDS_TO_MILLIS_MULTIPLIER
        }

    val eventDeadlineInMillis: Long
        get() {
            // A deadline of 0 stays 0 here, and isPurchasable reads that as the event having no
            // deadline.
            return eventDeadLineTime * FROM_SECONDS_TO_MILLIS_MULTIPLIER
        }

    val ticketsLeft: Int
        get() {
            // The result is not clamped and ignores isLimited: a limit of 0 with 3 joined gives
            // -3.
            return ticketLimit - joined
        }

    // currentTime must be in milliseconds, since it is compared directly against the millisecond
    // deadline and event time.
    private fun isPurchasable(currentTime: Long): Boolean {
        val eventDeadline = eventDeadlineInMillis
        // Example: a deadline of 1_000 seconds is 1_000_000 ms, so a currentTime of 999_999 is
        // purchasable and 1_000_000 is not.
        return if (eventDeadline == DEADLINE_IF_EVENT_CREATED_BEFORE_DEADLINES) {
            // Without a deadline, you can join if can_join is true or you are hosting and it is not a past event
            canJoin || ("HOSTING".equals(state, true) && !isItPastEvent(currentTime))
        } else {
            // With a deadline, check that the ticket purchase deadline is not past
            currentTime < eventDeadline
        }
    }

    // The comparison is strict, so a currentTime exactly equal to the event time still counts as
    // not past.
    fun isItPastEvent(currentTime: Long): Boolean {
        return currentTime > eventTimeInMillis
    }

    // Each check adds its flag independently, so the set usually holds several states at once and
    // callers test membership with contains.
    fun getAllEventStates(currentTime: Long): EnumSet<EventState> {
        val eventStatus: EnumSet<EventState> = EnumSet.noneOf(EventState::class.java)

        if (!isItPastEvent(currentTime)) {
            eventStatus.add(EventState.ONGOING)
        }

        // This flag is added while purchase is still open, not after the deadline has passed.
        if (isPurchasable(currentTime)) {
            eventStatus.add(EventState.PURCHASE_DEADLINE_ON)
        }

        if (isCancelled) {
            eventStatus.add(EventState.CANCELLED)
        }
        if (canJoin) {
            eventStatus.add(EventState.CAN_JOIN)
        }

        if (canInvite) {
            eventStatus.add(EventState.CAN_INVITE)
        }

        if (invited > 0) {
            eventStatus.add(EventState.HAS_INVITED)
        }

        if (joined > 0) {
            eventStatus.add(EventState.HAS_JOINED)
        }

        if (isMassRefunded) {
            eventStatus.add(EventState.MASS_REFUNDED)
        }

        // Any nonzero price, including a negative one, leaves NO_MONEY out.
        if (ticketPrice == 0) {
            eventStatus.add(EventState.NO_MONEY)
        }

        // The check only applies to V1 and needs joined to equal ticketLimit exactly; 12 joined
        // against a limit of 10 adds no SOLD_OUT.
        if (version == EventVersion.V1 && isLimited && joined == ticketLimit) {
            eventStatus.add(EventState.SOLD_OUT)
        }

        if (isMassRefundAvailable) {
            eventStatus.add(EventState.MASS_REFUND_AVAILABLE)
        }

        // Both sides are lowercased with Locale.ROOT, so the match ignores case in every device
        // locale; a null or unrecognized state falls to GUEST, so exactly one of HOSTING,
        // ORGANIZER or GUEST is always added.
        when (state?.lowercase(Locale.ROOT)) {
            "HOSTING".lowercase(Locale.ROOT) -> {
                eventStatus.add(EventState.HOSTING)
            }
            "ORGANIZER".lowercase(Locale.ROOT) -> {
                eventStatus.add(EventState.ORGANIZER)
            }
            else -> {
                eventStatus.add(EventState.GUEST)
            }
        }

        // This second match is separate from the role match above, so a "joined" state yields both
        // GUEST and JOINED, while hosting or organizer states add nothing here.
        when (state?.lowercase(Locale.ROOT)) {
            "JOINED".lowercase(Locale.ROOT) -> {
                eventStatus.add(EventState.JOINED)
            }
            "REFUNDED".lowercase(Locale.ROOT) -> {
                eventStatus.add(EventState.REFUNDED)
            }
            "REMOVED".lowercase(Locale.ROOT) -> {
                eventStatus.add(EventState.REFUNDED)
            }
        }

        return eventStatus
    }

    fun isUserHosting(): Boolean {
        // The whole set is built only to test one flag; because the role is taken from state, the
        // time passed in does not change this answer.
        return getAllEventStates(System.currentTimeMillis()).contains(EventState.HOSTING)
    }

    fun isUserOrganizer(): Boolean {
        return getAllEventStates((System.currentTimeMillis())).contains(EventState.ORGANIZER)
    }

    // Yields null whenever host is null.
    val hostContactId: String?
        // endregion
        get() {
            return host?.id
        }

    // Booleans are written as 1 or 0 ints, and createFromParcel turns them back with != 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(creationTime)
        parcel.writeString(timezone)
        parcel.writeLong(eventTime)
        parcel.writeLong(eventDeadLineTime)
        parcel.writeInt((if (isCancelled) 1 else 0))
        parcel.writeLong(cancelTime)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeParcelable(host, flags)
        parcel.writeString(location)
        // A 0 or 1 marker comes before the value because writeDouble cannot carry null; the reader
        // checks the marker before deciding whether to read a double.
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude!!)
        }
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude!!)
        }
        parcel.writeInt((if (isLimited) 1 else 0))
        parcel.writeInt(ticketLimit)
        parcel.writeInt((if (isPublicEvent) 1 else 0))
        parcel.writeInt((if (isParticipantListPublic) 1 else 0))
        parcel.writeInt((if (canJoin) 1 else 0))
        parcel.writeInt((if (canIgnore) 1 else 0))
        parcel.writeInt((if (canInvite) 1 else 0))
        parcel.writeInt((if (isGuestsCanInvite) 1 else 0))
        parcel.writeInt(ticketPrice)
        parcel.writeString(ticketAsset)
        parcel.writeInt((if (isMassRefunded) 1 else 0))
        parcel.writeInt(invited)
        parcel.writeInt(joined)
        parcel.writeString(state)
        parcel.writeInt(numTickets)
        parcel.writeString(magicLink)
        parcel.writeString(imageId)
        parcel.writeString(imageUrl)
        parcel.writeString(imageThumbnailUrl)
        parcel.writeInt((if (isMassRefundAvailable) 1 else 0))
        parcel.writeString(contactInfo)
        parcel.writeInt((if (canRemindInvited) 1 else 0))
        // Each list is preceded by its size, and each element writes itself in place; the reader
        // uses List(size) with each type's CREATOR, consuming the same bytes in the same sequence.
        parcel.writeInt(ticketTypes.size)
        for (type in ticketTypes) {
            type.writeToParcel(parcel, flags)
        }
        parcel.writeInt(purchasedTickets.size)
        for (ticket in purchasedTickets) {
            ticket.writeToParcel(parcel, flags)
        }
        // Enums travel as their constant names and are restored with valueOf, which throws
        // IllegalArgumentException if the name is not a constant of the reading enum.
        parcel.writeString(type.name)
        parcel.writeInt((if (isFeeAbsorbed) 1 else 0))
        parcel.writeString(version.name)
        parcel.writeInt(feePercentage)
        parcel.writeInt((if (isMaxTicketsPerPersonLimited) 1 else 0))
        // maxTicketsPerPerson uses the same 0/1 presence marker as the coordinates; being a val,
        // it smart-casts to Int in the else branch.
        if (maxTicketsPerPerson == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxTicketsPerPerson)
        }
        parcel.writeParcelable(invitedBy, flags)
    }

    // Zero tells Android the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each positional argument below fills the constructor parameter of the same position, so its
    // sequence ties writeToParcel's write sequence to the constructor's parameter sequence.
    class Creator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            // Arguments are read in the same order as writeToParcel writes them
            return Event(
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(Event::class.java.classLoader),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                List(parcel.readInt()) { TicketType.CREATOR.createFromParcel(parcel) },
                List(parcel.readInt()) { PurchasedTicket.CREATOR.createFromParcel(parcel) },
                EventType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                EventVersion.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readParcelable(Event::class.java.classLoader),
            )
        }

        /**
         * Android uses this to allocate arrays of parcelled events; slots start as null.
         */
        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = Creator()
    }
}

/**
 * An eventDeadLineTime of 0 seconds converts to 0 ms, and that value selects the no-deadline
 * branch of isPurchasable.
 */
private const val DEADLINE_IF_EVENT_CREATED_BEFORE_DEADLINES = 0L

/**
 * Multiplies server timestamps in seconds to get the milliseconds used by System.currentTimeMillis
 * comparisons.
 */
private const val FROM_SECONDS_TO_MILLIS_MULTIPLIER = 1000
