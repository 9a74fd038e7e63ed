package app.payment.cardflow

/**
 * What the card flow screen shows: empty, error or loading.
 */
sealed class ViewState : TxMode()
