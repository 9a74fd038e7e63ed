/*
 * Adds TxStatusThree as a singleton case of the sealed TxStatus.
 */
package app.payment.cardflow

object TxStatusThree : TxStatus()
