/*
 * One TxMode instance holding no data, matched by identity.
 */
package app.payment.cardflow

object ShowConfirmState : TxMode()
