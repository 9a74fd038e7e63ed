/*
 * Single TxKind instance carrying no data, shared by all users.
 */
package app.payment.cardflow

object EditCardAction : TxKind()
