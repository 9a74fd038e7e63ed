/*
 * Stateless TxMode instance; every use refers to this object.
 */
package app.payment.cardflow

object HideRetryState : TxMode()
