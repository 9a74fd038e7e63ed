/*
 * A single shared TxMode instance that declares no members of its own.
 */
package app.payment.cardflow

object ConditionalProcessingState : TxMode()
