/*
 * Stateless TxKind singleton; every use shares one instance.
 */
package app.payment.cardflow

object SubmitPaymentAction : TxKind()
