/*
 * Declares how callers read the currency list and its version, find a currency by a possibly null
 * code, and map currencies to ids.
 */
package app.currency

import app.currency3.CurrencyEntity

interface CurrencyProvider {
    fun getCurrencyVersion(): Int
    fun getCurrencies(): List<CurrencyEntity>

    fun findCurrency(code: String?): CurrencyEntity?

    fun getCurrencyIds(currencies: List<CurrencyEntity>): List<Long>
}
