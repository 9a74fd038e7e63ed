/*
 * Stateless TxKind singleton; references all share one instance.
 */
package app.payment.cardflow

object RefundPaymentAction : TxKind()
