package app.currency

import app.currency3.CurrencyEntity

interface CurrencyProvider {
    val currencyVersion: Int
    val currencies: List<CurrencyEntity>

    /**
     * Accepts a null code, and the result may be null.
     */
    fun findCurrency(code: String?): CurrencyEntity?

    fun getCurrencyIds(currencies: List<CurrencyEntity>): List<Long>
}
