/*
 * Bundles a refund amount, an optional currency, a required guest id and an optional transaction.
 */
package app.invite.item

data class EventRefundParams(
        val amount: Long,
        val currency: String?,
        val guestId: String,
        val eventTransactionV2: EventTransactionV2?
)
