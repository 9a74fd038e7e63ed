/*
 * Field-less TxKind singleton; all callers get the same object.
 */
package app.payment.cardflow

object SelectCardAction : TxKind()
