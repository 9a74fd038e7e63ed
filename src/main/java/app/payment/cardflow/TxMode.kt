package app.payment.cardflow

/**
 * Sealed, so its subtypes stay in this package and module.
 */
sealed class TxMode
