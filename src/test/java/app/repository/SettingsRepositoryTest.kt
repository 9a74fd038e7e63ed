/*
 * Exercises SettingsRepository on the stub backend after login. getSettings must fill the cached
 * constants and, in the background, the country and currency caches. The reference lists must map
 * into the app's models, and push registration must report which ids the server holds. Caches that
 * may fill late are read through eventually, which retries until a condition holds or time runs
 * out.
 */
package app.repository

import app.country.CountryRepository
import app.network.adapter.StubBackend
import currency.repo.CurrencyRepository
import com.melletix.data.model.settings.PushNotificationsRegisterRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings fetched at start feed the caches the screens read later. */
@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {

    /**
     * Reads once, then rereads every 50 ms until ok accepts the value or 5 seconds pass. It
     * returns the last value read even if ok never held, so the caller's assertion reports it.
     */
    private fun <T> eventually(read: () -> T?, ok: (T?) -> Boolean): T? {
        var value = read()
        val end = System.currentTimeMillis() + 5000
        while (!ok(value) && System.currentTimeMillis() < end) { Thread.sleep(50); value = read() }
        return value
    }

    @Test
    fun settingsFillTheConstantsCountriesAndCurrencies() {
        StubBackend.start()
        StubBackend.login("+34600000001")

        // Blocks until the settings call finishes, so the constants read next are cached.
        // Countries and currencies are still polled, since they may be written after this returns.
        SettingsRepository.create().getSettings().blockingGet()

        assertEquals(100000L, SettingsRepository.create().getCachedConstants().blockingGet().eventMaxPrice)
        // An error from the local read becomes an empty list, so polling goes on instead of
        // failing.
        val countries = eventually({ CountryRepository.create().localCountries().onErrorReturnItem(emptyList()).blockingGet() }) { it!!.any { c -> c.code == "ES" } }
        assertTrue("$countries", countries!!.any { it.code == "PT" })
        val rate = eventually({ CurrencyRepository.create().exchangeRate("EUR", "USD").blockingGet() }) { it != null }
        assertEquals(1.08f, rate!!.rate, 0.001f)
        assertEquals("USD", rate.dstCurrency.code)
    }

    /** The history's filter types, the income bands and the compliance lists come from the server in the app's shapes. */
    @Test
    fun referenceListsReadAsTheAppsModels() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val settings = SettingsRepository.create()
        assertEquals(listOf("TRANSFER", "REQUEST", "DEPOSIT", "WITHDRAWAL"), settings.getTransactionFilters().blockingGet().transactionFilters!!.map { it.id })
        val incomes = settings.getExpectedIncomeOptions().blockingGet()
        assertTrue("$incomes", incomes.size > 1 && incomes.first().lessThan != null && incomes.last().moreThan != null)
        settings.getSettings().blockingGet()
        assertTrue(eventually({ settings.getEmploymentStatuses().onErrorReturnItem(emptyList()).blockingGet() }) { !it.isNullOrEmpty() }!!.any { it.id == "STUDENT" })
    }

    /** Registering the push token answers which ids the server now has. */
    @Test
    fun pushRegistrationAnswersWhatTheServerHas() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val response = SettingsRepository.create().registerPushNotifications(PushNotificationsRegisterRequest("token-1", null)).blockingGet()
        assertTrue(response.hasRegistrationId)
        assertTrue(!response.hasFirebaseId)
    }
}
