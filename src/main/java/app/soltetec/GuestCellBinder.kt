/*
 * Fills a guest row's second line from the contact's ticket and the event's hosting state: bind
 * picks one of the show methods or hides the line, and each show method formats the ticket type
 * name and price into a coloured or plain line.
 */
package app.soltetec

import android.content.res.Resources
import com.melletix.R
import com.melletix.bluerocket.view.contact.ContactCell
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventState
import com.melletix.utils.CurrencyFormatter

class GuestCellBinder(private val cell: ContactCell) {

    private val resources: Resources = cell.resources

    /**
     * A null event, or one whose states at the current time lack HOSTING, counts as not hosting.
     */
    private fun isHosting(event: Event?): Boolean {
        return event?.getAllEventStates(System.currentTimeMillis())?.contains(EventState.HOSTING) ?: false
    }

    private fun showJoinedTicket(eventContact: EventContact, formattedTicketPrice: String) {
        cell.setSecondLine("${eventContact.ticketTypeName} $formattedTicketPrice")
    }

    private fun showRefundedValidated(eventContact: EventContact, formattedTicketPrice: String) {
        cell.setRedSecondLine(
            resources.getString(
                R.string.events_new_attendees_validated_refunded_ticket,
                eventContact.ticketTypeName,
                formattedTicketPrice
            )
        )
    }

    private fun showRefunded(eventContact: EventContact, formattedTicketPrice: String) {
        cell.setRedSecondLine(
            resources.getString(
                R.string.events_new_attendees_refunded_ticket,
                eventContact.ticketTypeName,
                formattedTicketPrice
            )
        )
    }

    private fun showValidated(eventContact: EventContact, formattedTicketPrice: String) {
        cell.setGreenSecondLine(
            resources.getString(
                R.string.events_new_attendees_validated_ticket,
                eventContact.ticketTypeName, formattedTicketPrice
            ))
    }

    fun bind(eventContact: EventContact, event: Event?) {
        val isHosting = isHosting(event)
        val hasTicketName = !eventContact.ticketTypeName.isNullOrEmpty()
        // The price is formatted on every bind, even when the line ends up hidden.
        val formattedTicketPrice = CurrencyFormatter.formatCurrencyMinor(eventContact.priceAmount.toLong(), eventContact.priceAsset)

        // Branch order matters: a refunded, checked-in guest must hit the combined case before the
        // plain refunded one. For a hosted event, refunded and checked in gives the red
        // validated-refunded line, checked in alone gives green, neither gives the plain ticket
        // line; for any other event the line is hidden.
        when {
            !hasTicketName -> cell.hideSecondLine()
            isHosting && eventContact.isRefunded && eventContact.isCheckedIn -> showRefundedValidated(eventContact, formattedTicketPrice)
            isHosting && eventContact.isRefunded -> showRefunded(eventContact, formattedTicketPrice)
            isHosting && eventContact.isCheckedIn -> showValidated(eventContact, formattedTicketPrice)
            isHosting && !eventContact.isCheckedIn -> showJoinedTicket(eventContact, formattedTicketPrice)
            else -> cell.hideSecondLine()
        }
    }

}
