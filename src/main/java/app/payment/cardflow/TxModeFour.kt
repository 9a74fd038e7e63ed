/*
 * Adds TxModeFour as another singleton case of the sealed TxMode.
 */
package app.payment.cardflow

object TxModeFour : TxMode()
