package app.country2

import app.cards.CardSource
import app.country.model.toCountryList
import app.country.model.toEntityList
import app.data.DaoProvider
import com.melletix.data.model.country.Country
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

/**
 * Repository to manage country data
 */
class CountryRepository(daoFactory: DaoProvider) {

    companion object {

        fun create(): CountryRepository {
            return CountryRepository(DaoProvider())
        }

    }

    /**
     * The DAO is fetched once, when the repository is built, and reused by every call.
     */
    private val dao: CardSource = daoFactory.cardSource

    /**
     * Stores the given countries in a local db
     *
     * @return a stream that emits the stored countries
     */
    fun cacheCountries(items: List<Country>): Maybe<List<Country>> {
        // An empty list skips the database write and is emitted straight back, without switching
        // threads.
        return if (items.isNotEmpty()) {
            // The value from cardIds is discarded; the stream always emits the input list, not
            // what the database holds.
            Maybe.fromCallable { dao.cardIds(items.toEntityList().toMutableList()) }
                .subscribeOn(Schedulers.io())
                .map { items }
        } else {
            Maybe.just(items)
        }
    }

    /**
     * Loads the locally stored countries
     *
     * @return a stream that emits the loaded countries
     */
    fun getCountries(): Maybe<List<Country>> {
        // The query runs only on subscription, on the io scheduler.
        return Maybe
            .fromCallable { dao.cards().toCountryList().toList() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Loads the number of locally stored countries
     *
     * @return a stream that emits the number of locally loaded countries
     */
    fun getCountryCount(): Maybe<Int> {
        return Maybe.fromCallable { dao.count() }.subscribeOn(Schedulers.io())
    }

}
