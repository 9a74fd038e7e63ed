/*
 * One shared TxMode instance; it holds no fields to vary.
 */
package app.payment.cardflow

object EnableSubmitState : TxMode()
