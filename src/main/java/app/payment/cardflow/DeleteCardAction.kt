/*
 * TxKind singleton without state; references are interchangeable.
 */
package app.payment.cardflow

object DeleteCardAction : TxKind()
