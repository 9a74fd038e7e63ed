/*
 * Builds the row models for the events lists: title rows, a bottom spacer, event rows for hosting
 * and ticket cards for attending. Each method maps its arguments, and an Event where one is given,
 * to an adapter Model. Several read the current clock, so the same event can map differently over
 * time. The state set from Event.getAllEventStates drives the labels, and ticketState and
 * refundBadge check states in the same order, so a card's state and its alert text agree.
 */
package app.events2

import analytics.EventBucketer
import app.home.cells.EmptyInvitesAdapter
import app.home.cells.EventRowAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TicketCardAdapter
import app.home.cells.TitleDelegate
import text.ResourceText
import text.TextValue2
import com.melletix.R
import com.melletix.bluerocket.view.cards.TicketCard
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventState
import com.melletix.utils.formatDayOfMonth
import com.melletix.utils.formatMonthShort
import com.melletix.utils.formatMonthYearShort
import java.util.EnumSet

object EventCardFactory {

    /**
     * listId joins prefix and index, so prefix "past_" and index 3 give "past_3". The cover bucket
     * comes from event.id, while the row's eventId is the separate argument. Past-ness and the
     * state label are both judged against the current time.
     */
    fun toEventCard(
        event: Event,
        prefix: String,
        index: Int,
        eventId: String
    ): EventRowAdapter.Model = EventRowAdapter.Model(
        listId = "$prefix$index",
        eventName = TextValue2(event.name),
        eventId = eventId,
        eventVersion = event.version,
        dayOfMonth = TextValue2(formatDayOfMonth(event.eventTimeInMillis)),
        month = TextValue2(formatMonthShort(event.eventTimeInMillis)),
        label = eventStateBadge(event),
        imageUrl = event.imageUrl,
        defaultCover = EventBucketer.bucketFor(event.id),
        badge = event.host?.badge,
        isInThePast = event.isItPastEvent(System.currentTimeMillis()),
        hostThumbnail = event.host?.thumbnailUrl,
        caption = organizerRoleBadge(event)
    )

    /**
     * CANCELLED wins over JOINED, so an event holding both gets the tomato cancelled label, and
     * one with neither gets no label.
     */
    private fun eventStateBadge(event: Event): EventRowAdapter.EventLabel? {
        val state = event.getAllEventStates(System.currentTimeMillis())
        return when {
            state.contains(EventState.CANCELLED) -> EventRowAdapter.EventLabel(
                text = ResourceText(R.string.movement_details_cancelled_status),
                textColor = R.color.tomato_main,
                backgroundColor = R.color.tomato_light
            )
            state.contains(EventState.JOINED) -> EventRowAdapter.EventLabel(
                text = ResourceText(R.string.event_joined_status),
                textColor = R.color.avocado_main,
                backgroundColor = R.color.avocado_light
            )
            else -> null
        }
    }

    /**
     * The caption carries the role text only when the user organizes the event; otherwise it is
     * null.
     */
    private fun organizerRoleBadge(event: Event) =
        if (event.isUserOrganizer()) {
            ResourceText(R.string.events_card_validation_permissions_role)
        } else null

    /**
     * The chevron is hidden when there are no pending invites. Otherwise it points down while the
     * section is collapsed and up while it is expanded.
     */
    fun pendingTitleRow(
        totalPending: Int,
        isSectionCollapsed: Boolean,
        isPendingEmpty: Boolean
    ): TitleDelegate.Model = TitleDelegate.Model(
        listId = "TitleEmptyPendingInvites",
        title = ResourceText(R.string.events_attending_pending_title, totalPending),
        actionIcon = if (isPendingEmpty) null
        else if (isSectionCollapsed) R.drawable.ic_chevron_down_br else R.drawable.ic_chevron_up_br,
        actionIconColorAttr = R.attr.verse_main
    )

    fun emptyPendingInvitesRow(): EmptyInvitesAdapter.Model =
        EmptyInvitesAdapter.Model(listId = "EmptyPendingInvites")

    /**
     * The "all" action appears when either count is above zero, so 0 upcoming and 2 past still
     * show it; when both are zero the action text is empty. This row shares listId "TitleUpcoming"
     * with upcomingTicketsTitleRow.
     */
    fun upcomingTitleRow(totalUpcoming: Int, totalPast: Int): TitleDelegate.Model = TitleDelegate.Model(
        listId = "TitleUpcoming",
        title = ResourceText(R.string.events_attending_tickets_title, totalUpcoming),
        actionText = if (hasAnyEvents(totalUpcoming, totalPast))
            ResourceText(R.string.events_attending_tickets_all)
        else TextValue2("")
    )

    fun toTicketCard(
        event: Event,
        prefix: String,
        index: Int
    ): TicketCardAdapter.Model {
        // States are taken at the event's own time, not now, while ticketState below judges
        // past-ness against the current clock.
        val states = event.getAllEventStates(event.eventTimeInMillis)
        return TicketCardAdapter.Model(
            listId = "$prefix$index",
            state = ticketState(event, states),
            eventName = TextValue2(event.name),
            eventId = event.id,
            eventVersion = event.version,
            image = event.imageUrl,
            defaultCover = EventBucketer.bucketFor(event.id),
            alertText = refundBadge(states),
            dayOfMonth = TextValue2(formatDayOfMonth(event.eventTimeInMillis)),
            dateMonthYear = TextValue2(formatMonthYearShort(event.eventTimeInMillis)),
        )
    }

    /**
     * This follows the same order as ticketState, so a refunded card gets the refunded text even
     * if it is also cancelled. Upcoming and past cards get no alert.
     */
    private fun refundBadge(states: EnumSet<EventState>) = when {
        isRefunded(states) -> ResourceText(R.string.events_attending_tickets_refunded)
        isCancelled(states) -> ResourceText(R.string.events_attending_tickets_cancelled)
        else -> null
    }

    /**
     * The order is refunded (REFUNDED or MASS_REFUNDED), then cancelled, then past by the current
     * time, else upcoming. A cancelled event that has already ended is therefore CANCELLED, not
     * PAST.
     */
    private fun ticketState(
        event: Event,
        states: EnumSet<EventState>
    ): TicketCard.State = when {
        isRefunded(states) -> TicketCard.State.REFUNDED
        isCancelled(states) -> TicketCard.State.CANCELLED
        event.isItPastEvent(System.currentTimeMillis()) -> TicketCard.State.PAST
        else -> TicketCard.State.UPCOMING
    }

    private fun isCancelled(states: EnumSet<EventState>) =
        states.contains(EventState.CANCELLED)

    private fun isRefunded(states: EnumSet<EventState>) =
        states.contains(EventState.MASS_REFUNDED) || states.contains(EventState.REFUNDED)

    /**
     * The empty-state message goes in eventName, and with no event behind the card its id and
     * version are null.
     */
    fun emptyTicketCard(): TicketCardAdapter.Model = TicketCardAdapter.Model(
        listId = "Ticket_Card_Empty",
        state = TicketCard.State.EMPTY_STATE,
        eventName = ResourceText(R.string.events_attending_empty_state_tickets),
        eventId = null,
        eventVersion = null
    )

    /**
     * The chevron follows the same collapsed/expanded rule as the pending title but is never
     * hidden. This row shares listId "TitlePast" with pastTitleRow.
     */
    fun pastTicketsTitleRow(totalPast: Int, isPastSectionCollapsed: Boolean) = TitleDelegate.Model(
        listId = "TitlePast",
        title = ResourceText(R.string.events_tickets_tab_past_title, totalPast),
        actionIcon = if (isPastSectionCollapsed) R.drawable.ic_chevron_down_br
        else R.drawable.ic_chevron_up_br,
        actionIconColorAttr = R.attr.verse_main
    )

    fun upcomingTicketsTitleRow(totalActive: Int) = TitleDelegate.Model(
        listId = "TitleUpcoming",
        title = ResourceText(R.string.events_tickets_tab_upcoming_title, totalActive)
    )

    fun activeTitleRow(totalActive: Int) = TitleDelegate.Model(
        listId = "TitleActive",
        title = ResourceText(R.string.events_hosting_upcoming_title, totalActive)
    )

    /**
     * For the hosting past section, a collapsed section shows a down chevron and an expanded one
     * shows an up chevron.
     */
    fun pastTitleRow(totalPast: Int, isHostingPastSectionCollapsed: Boolean) = TitleDelegate.Model(
        listId = "TitlePast",
        title = ResourceText(R.string.events_hosting_past_title, totalPast),
        actionIcon = if (isHostingPastSectionCollapsed) R.drawable.ic_chevron_down_br
        else R.drawable.ic_chevron_up_br,
        actionIconColorAttr = R.attr.verse_main
    )

    fun bottomSpacingRow() = SpacerDelegate.Model(
        "SpacingBottom",
        R.dimen.events_list_bottom_padding
    )

    /**
     * Returns true when either count is positive; counts of zero or below both count as none.
     */
    fun hasAnyEvents(totalUpcoming: Int, totalPast: Int): Boolean =
        totalUpcoming > 0 || totalPast > 0
}
