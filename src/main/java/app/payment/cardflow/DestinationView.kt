package app.payment.cardflow

/**
 * The split/amount rows name the contact row ContactItem by this name.
 */
typealias DestinationView = ContactItem
