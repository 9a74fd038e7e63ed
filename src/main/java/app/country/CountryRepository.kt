/*
 * Serves the country list from a local store and a remote source, and observeCountries subscribes
 * to both at once. The remote result is unwrapped into a list, written to the local store through
 * addCountries, and then emitted. A failing count lookup in addCountries still lets the given list
 * be cached.
 */
package app.country

import com.melletix.data.model.country.Country
import io.reactivex.Flowable
import io.reactivex.Single

class CountryRepository(
    private val localRepository: app.country2.CountryRepository,
    private val remoteRepository: app.country3.CountryRepository
) {

    fun observeCountries(): Flowable<List<Country>> {
        // Merge emits in arrival order, so the refreshed list may come before the cached one, and
        // an error from either source ends the stream.
        return Flowable.merge(localCountries().toFlowable(), refreshCountriesFromAPI().toFlowable())
    }

    fun localCountries(): Single<List<Country>> {
        return localRepository.getCountries().toSingle()
    }

    private fun refreshCountriesFromAPI(): Single<List<Country>> {
        return remoteRepository.getCountries().toSingle()
            .map(CountriesResponseMapper::invoke)
            .flatMap(::addCountries)
    }

    fun addCountries(countries: List<Country>): Single<List<Country>> {
        // The stored count is only used as a trigger; on failure the given list is passed on anyway.
        return localRepository.getCountryCount().toSingle()
            .map(ConstantCountriesMapper(countries)::invoke)
            .onErrorResumeNext(Single.just(countries))
            .flatMap { localRepository.cacheCountries(countries).toSingle() }
    }

    companion object Factory {
        fun create(): CountryRepository {
            return CountryRepository(
                app.country2.CountryRepository.create(),
                app.country3.CountryRepository.create()
            )
        }
    }
}
