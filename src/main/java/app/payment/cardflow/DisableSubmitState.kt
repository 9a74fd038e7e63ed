/*
 * Stateless TxMode object; only one instance ever exists.
 */
package app.payment.cardflow

object DisableSubmitState : TxMode()
