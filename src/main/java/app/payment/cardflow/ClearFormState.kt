/*
 * Singleton TxMode value with no fields; every use refers to this instance.
 */
package app.payment.cardflow

object ClearFormState : TxMode()
