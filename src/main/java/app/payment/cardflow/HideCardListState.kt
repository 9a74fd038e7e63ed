/*
 * Field-less TxMode singleton shared across every caller.
 */
package app.payment.cardflow

object HideCardListState : TxMode()
