/*
 * Bundles a refund amount, an optional currency and an optional transaction, with no guest id.
 */
package app.invite.item

data class EventMassRefundParams(
        val amount: Long,
        val currency: String?,
        val eventTransactionV2: EventTransactionV2?
)
