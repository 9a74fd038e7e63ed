package app.analytics

/**
 * One ticket type and how many of it were picked, as sent with the ticket-selection event.
 */
data class TicketCount(val name: String?, val quantity: Int)
