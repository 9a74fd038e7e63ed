/*
 * Builds the caption row models for an event page: one row each for a ticket, the event date, the
 * location and a contact, each with a fixed list id and icon. The ticket and date titles are built
 * by the private helpers below. The location and contact rows also carry an action label.
 */
package app.tickets

import app.home.cells.CaptionRowAdapter.Model as CaptionItem
import text.ResourceText
import text.TextValue
import text.TwoPartText
import com.melletix.R
import com.melletix.data.model.event.TicketType
import com.melletix.utils.isCurrentYear
import com.melletix.utils.simpleDateFormat as simpleDateFormatter

/**
 * Template data for caption rows in event page
 */
object EventInfoItems {

    /**
     * Creates ticket row item to display
     */
    fun ticketItem(ticketType: TicketType, purchasedQuantity: Int): CaptionItem {
        // The name is combined with the quantity, so "VIP" with 2 becomes "VIP (x2)". This same
        // string fills both the resource text's first argument and the plain text part.
        val ticketName = formatTicketName(ticketType.name, purchasedQuantity)
        return CaptionItem(
            listId = ticketType.id?.toString() ?: "",
            icon = R.drawable.ic_tickets_br,
            title = TwoPartText(
                ResourceText(R.string.events_new_qr_tickets_details_tickets_info, ticketName, ticketType.description),
                TextValue(ticketName)
            )
        )
    }

    /**
     * Creates date row item to display
     */
    fun dateItem(eventTimeMilis: Long) = CaptionItem(
        listId = "event_date_id",
        icon = R.drawable.ic_clock_br,
        title = TextValue(simpleDateFormatter(dateTimePattern(eventTimeMilis)).format(eventTimeMilis))
    )

    /**
     * Creates location row item to display
     */
    fun locationItem(location: String) = CaptionItem(
        listId = "event_location_list_id",
        icon = R.drawable.ic_address_br,
        title = TextValue(location),
        actionText = ResourceText(R.string.events_qr_tickets_open_map)
    )

    /**
     * Creates contact row item to display
     */
    fun contactItem(contact: String) = CaptionItem(
        listId = "event_contact_list_id",
        icon = R.drawable.ic_sms_br,
        title = TextValue(contact),
        actionText = ResourceText(R.string.action_copy)
    )

    private fun formatTicketName(ticketName: String, quantity: Int): String {
        return "" + ticketName + " (x" + quantity + ")"
    }

    /**
     * For the current year the pattern leaves out "yyyy". For any other year the year is inserted
     * after the day, before the time.
     */
    private fun dateTimePattern(eventDateMilis: Long): String {
        return if (isCurrentYear(eventDateMilis)) "EEEE, MMM dd, HH:mm" else "EEEE, MMM dd yyyy, HH:mm"
    }
}
