/*
 * Single TxMode instance with no state, compared by identity.
 */
package app.payment.cardflow

object HideConfirmState : TxMode()
