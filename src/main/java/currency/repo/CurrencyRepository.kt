/*
 * Mediates currency data between a local currency store and a remote exchange-rate source.
 * updateCurrencies replaces the stored list by deleting and then saving. currencies() exposes a
 * BehaviorSubject kept in the companion object, reloading it from the local store whenever a
 * subscriber arrives. exchangeRate joins both stored currencies with a remote rate. Because the
 * subject is static, every instance shares it, and clearCache drops it so the next currencies()
 * call starts a new one.
 */
package currency.repo

import app.currency4.ExchangeRateRepository
import app.rx.subscribeQuietlyFlow
import com.melletix.data.model.currency.Currency
import com.melletix.data.model.currency.ExchangeRate
import com.melletix.utils.Logger
import currency.CurrencyRepository as LocalCurrencyRepository

class CurrencyRepository(private val currenciesRoomLocalRepository: LocalCurrencyRepository, private val remoteRepository: ExchangeRateRepository) {

  private fun storeCurrencies(currencies: List<Currency>) {
    Logger.d("DB", "storing currencies $currencies")
    currenciesRoomLocalRepository.save(currencies)
      .subscribeQuietlyFlow()
  }

  private fun deleteAllCurrencies(): io.reactivex.Flowable<Int> {
    Logger.d("DB", "deleting all currencies")
    return currenciesRoomLocalRepository.removeAll()
      .toFlowable()
  }

  /**
   * A null list returns early and leaves stored rows as they are. Storing is started only from the
   * removal's emission or error, so a removal that completes without emitting stores nothing.
   */
  fun updateCurrencies(currencies: List<Currency>?) {

    if (currencies == null)
      return

    // the currencies are stored whether or not the removal succeeded
    deleteAllCurrencies()
        .doOnNext { storeCurrencies(currencies) }
        .doOnError { storeCurrencies(currencies) }
        .subscribe({ }, { })
  }

  // currencies from db
  private fun loadLocalCurrencies() {
    currenciesRoomLocalRepository.getAll()
        .subscribe { currenciesSubject?.onNext(it) }
  }

  companion object {

    /**
     * Shared across instances, and a new subscriber first receives the latest list.
     */
    private var currenciesSubject : io.reactivex.subjects.BehaviorSubject<List<Currency>>? = io.reactivex.subjects.BehaviorSubject.create()

    fun create(): CurrencyRepository {
      return CurrencyRepository(LocalCurrencyRepository.create(), ExchangeRateRepository.create())
    }
  }

  fun currencies(): io.reactivex.Flowable<List<Currency>> {

    if (currenciesSubject == null)
      currenciesSubject = io.reactivex.subjects.BehaviorSubject.create()

    // distinctUntilChanged stops an equal list from being re-emitted when another subscriber
    // triggers a reload of unchanged rows.
    return currenciesSubject!!
        .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
        .distinctUntilChanged()
        .doOnSubscribe {
          loadLocalCurrencies()
        }
  }

  fun clearCache() {
    // Existing subscribers stay on the old subject. Loads that finish while this is null are
    // skipped by the safe call.
    currenciesSubject = null
  }

  fun exchangeRate(srcCurrency: String, dstCurrency: String): io.reactivex.Maybe<ExchangeRate> {

    // If either name is missing locally, the Maybe completes empty and the remote rate is never
    // requested.
    return currenciesRoomLocalRepository.getByName(srcCurrency)
        .flatMap({ currenciesRoomLocalRepository.getByName(dstCurrency) },
            { src, dst -> Pair(src, dst) })
        .flatMap({ remoteRepository.getExchangeRate(srcCurrency, dstCurrency) },
            { currencies, rate -> ExchangeRate(currencies.first, currencies.second, rate.rate, rate.timestampSeconds) })
  }
}
