/*
 * Stateless TxKind singleton; every reference shares this one instance.
 */
package app.payment.cardflow

object AddCardAction : TxKind()
