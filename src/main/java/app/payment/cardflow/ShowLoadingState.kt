/*
 * Single field-less TxMode instance shared across callers.
 */
package app.payment.cardflow

object ShowLoadingState : TxMode()
