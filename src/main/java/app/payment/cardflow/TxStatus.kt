/*
 * Declares TxStatus, a sealed base whose singleton cases are defined in sibling files.
 */
package app.payment.cardflow

sealed class TxStatus
