/*
 * Declares TxKind, a sealed base type with no members of its own.
 */
package app.payment.cardflow

sealed class TxKind
