/*
 * TxMode object with no state; a single shared instance.
 */
package app.payment.cardflow

object ResetFormState : TxMode()
