/*
 * Stateless TxMode object; all references point to one instance.
 */
package app.payment.cardflow

object HideCancelState : TxMode()
