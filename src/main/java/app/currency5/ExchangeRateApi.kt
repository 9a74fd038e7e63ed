package app.currency5

import com.melletix.data.model.currency.ExchangeRateResponse
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2

interface ExchangeRateApi {

    /**
     * Currency codes are sent under the names source_currency and destination_currency.
     */
    @f_2("v17/currencies/exchange_rate")
    fun fetchExchangeRate(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @t_2("source_currency") srcCurrency: String,
        @t_2("destination_currency") dstCurrency:String
    ): j_2<a0_2<ExchangeRateResponse>>
}
