/*
 * Builds a thin exchange-rate source that passes a source and a destination currency code to
 * ExchangeRateService and returns its Maybe unchanged.
 */
package app.currency4

import app.currency5.ExchangeRateService
import com.melletix.data.model.currency.ExchangeRateResponse
import io.reactivex.Maybe

class ExchangeRateRepository(private val api: ExchangeRateService) {

    companion object {
        fun create() = ExchangeRateRepository(ExchangeRateService.create())
    }

    fun getExchangeRate(srcCurrency: String, dstCurrency: String): Maybe<ExchangeRateResponse>  {
        return api.exchangeRate(srcCurrency, dstCurrency)
    }

}
