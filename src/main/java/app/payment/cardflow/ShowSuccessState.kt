/*
 * One shared TxMode object with no fields.
 */
package app.payment.cardflow

object ShowSuccessState : TxMode()
