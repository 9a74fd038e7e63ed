/*
 * Wraps a list of Currency values that must be supplied and cannot be null.
 */
package com.melletix.data.model.currency

data class CurrencyResponse(
    var currencies: List<Currency>,
)
