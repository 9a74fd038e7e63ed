/*
 * Routes ExchangeRateApi through the shared ApiService call path: exchangeRate builds the Retrofit
 * service, attaches defaultHeaders, runs the call in invokeApiCall and casts what it emits.
 */
package app.currency5

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.currency.ExchangeRateResponse
import io.reactivex.Maybe

class ExchangeRateService(config: ApiConfig) : ApiService(config) {

    companion object {
        fun create(): ExchangeRateService {
            return ExchangeRateService(ApiConfig.create())
        }
    }

    override val apiClass = ExchangeRateApi::class.java

    /**
     * If invokeApiCall emits anything other than an ExchangeRateResponse, the cast in map throws
     * and the Maybe fails with ClassCastException.
     */
    fun exchangeRate(
        srcCurrency: String,
        dstCurrency: String
    ): Maybe<ExchangeRateResponse> =
        invokeApiCall {
            createService(apiClass).fetchExchangeRate(defaultHeaders(),srcCurrency, dstCurrency)
        }.map { it as ExchangeRateResponse }
}
