/*
 * Stateless TxMode object; each reference is the same instance.
 */
package app.payment.cardflow

object ShowErrorState : TxMode()
