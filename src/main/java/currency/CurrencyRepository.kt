/*
 * Exposes stored currencies as RxJava Maybe values by wrapping each blocking CurrencyProvider call
 * in Maybe.fromCallable on the io scheduler, so storage is touched only on subscription. The
 * currency3 extension functions convert between Currency models and stored entities.
 */
package currency

import com.melletix.data.model.currency.Currency
import app.currency.CurrencyProvider
import app.currency3.toCurrencies
import app.currency3.toCurrency
import app.currency3.toEntities
import app.data.DaoProvider
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class CurrencyRepository(daoFactory: DaoProvider) {
    private val currencyDao: CurrencyProvider = daoFactory.currencyProvider

    fun save(items: List<Currency>): Maybe<List<Currency>> {
        return Maybe.fromCallable {
            // The provider's result is dropped, and the map below re-emits the caller's own list
            // once the write finishes.
            currencyDao.getCurrencyIds(items.toEntities().toList())
        }.subscribeOn(Schedulers.io()).map { items }
    }

    fun getAll(): Maybe<List<Currency>> {
        return Maybe.fromCallable {
            currencyDao.getCurrencies().toCurrencies().toList()
        }.subscribeOn(Schedulers.io())
    }
    
    fun getByName(code: String): Maybe<Currency>{
        return Maybe.fromCallable<Currency> {
            // An unknown code makes findCurrency yield null, and a null from fromCallable
            // completes the Maybe empty rather than with an error.
            currencyDao.findCurrency(code)?.toCurrency()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Deletes every stored currency (getCurrencyVersion runs DELETE FROM currency) and emits the
     * number of rows removed.
     */
    fun removeAll(): Maybe<Int> {
        return Maybe.fromCallable {
            currencyDao.getCurrencyVersion()
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        /**
         * Each call builds a new DaoProvider.
         */
        fun create(): CurrencyRepository {
            return CurrencyRepository(DaoProvider())
        }
    }
}
