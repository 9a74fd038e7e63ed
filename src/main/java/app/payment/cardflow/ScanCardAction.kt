/*
 * Single TxKind instance without fields, compared by identity.
 */
package app.payment.cardflow

object ScanCardAction : TxKind()
