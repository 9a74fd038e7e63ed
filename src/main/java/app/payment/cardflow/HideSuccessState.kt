/*
 * One field-less TxMode singleton, equal only to itself.
 */
package app.payment.cardflow

object HideSuccessState : TxMode()
