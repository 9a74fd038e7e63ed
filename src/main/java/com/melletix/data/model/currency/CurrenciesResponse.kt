/*
 * Wraps an optional list of Currency values; the list defaults to null when omitted.
 */
package com.melletix.data.model.currency

data class CurrenciesResponse(
    var currencies: List<Currency>? = null,
)
