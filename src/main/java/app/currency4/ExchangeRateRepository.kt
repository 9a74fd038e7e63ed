package app.currency4

import app.currency5.ExchangeRateService
import com.melletix.data.model.currency.ExchangeRateResponse
import io.reactivex.Single

/**
 * Thin pass-through to ExchangeRateService; create() supplies the service.
 */
class ExchangeRateRepository(private val api: ExchangeRateService) {

    companion object {
        fun create() = ExchangeRateRepository(ExchangeRateService.create())
    }

    /**
     * Codes are forwarded unchanged, source first, then destination.
     */
    fun getExchangeRate(srcCurrency: String, dstCurrency: String): Single<ExchangeRateResponse>  {
        return api.exchangeRate2(srcCurrency, dstCurrency)
    }

}
