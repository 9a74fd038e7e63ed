/*
 * Shared TxMode singleton holding no data of its own.
 */
package app.payment.cardflow

object HideLoadingState : TxMode()
