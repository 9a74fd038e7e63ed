/*
 * TxMode singleton without fields, shared by every reference.
 */
package app.payment.cardflow

object ShowEmptyCardsState : TxMode()
