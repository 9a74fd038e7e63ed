/*
 * Shared TxMode singleton with no state to carry.
 */
package app.payment.cardflow

object ShowCancelState : TxMode()
