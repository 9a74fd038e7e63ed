/*
 * Stateless TxKind object; all code sees the same single instance.
 */
package app.payment.cardflow

object ConfirmCardAction : TxKind()
