/*
 * Field-less TxKind object; exactly one instance, compared by identity.
 */
package app.payment.cardflow

object ValidateCardAction : TxKind()
