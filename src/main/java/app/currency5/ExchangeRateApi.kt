/*
 * Retrofit endpoint that GETs the exchange rate from a source currency to a destination currency,
 * sending caller-supplied headers; its Maybe emits the raw Response.
 */
package app.currency5

import com.melletix.data.model.currency.ExchangeRateResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ExchangeRateApi {

    @GET("v17/currencies/exchange_rate")
    fun fetchExchangeRate(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Query("source_currency") srcCurrency: String,
        @Query("destination_currency") dstCurrency:String
    ): Maybe<Response<ExchangeRateResponse>>
}
