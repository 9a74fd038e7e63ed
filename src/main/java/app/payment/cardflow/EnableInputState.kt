/*
 * TxMode singleton with no state, matched by identity.
 */
package app.payment.cardflow

object EnableInputState : TxMode()
