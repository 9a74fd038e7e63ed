/*
 * Holds one rate from a source to a destination Currency, with a timestamp.
 */
package com.melletix.data.model.currency

data class ExchangeRate(
    val srcCurrency: Currency,
    val dstCurrency: Currency,
    val rate: Float,
    val timestamp: Long,
)
