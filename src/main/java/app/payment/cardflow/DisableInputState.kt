/*
 * Field-less TxMode singleton; every reference is the same object.
 */
package app.payment.cardflow

object DisableInputState : TxMode()
