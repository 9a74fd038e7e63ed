/*
 * Holds the display strings for one ticket type's sales row, already formatted by the presenter.
 */
package event.sales

data class EventTicketSalesRowInfo(
        val ticketName: String,
        val ticketPrice: String,
        val ticketsSold: String,
        val validatedTickets: String,
        val earned: String,
        val feePaid: String,
        val feePercent: String
)
