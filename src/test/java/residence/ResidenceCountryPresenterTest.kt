/*
 * Runs the residence-country presenter against a stub backend through a hand-written view that
 * records the country name, the warning state, the success config and any errors. setUp logs in,
 * loads the country list and creates the presenter. It then picks the EU/EEA citizen flow, starts
 * both loads and polls until the current country and the verification data are present. waitFor
 * idles the main looper between checks and fails as soon as any error is recorded. The tests pick
 * countries and read the address country back from the stub server's stored verification data.
 */
package residence

import app.network.adapter.StubBackend
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFlow
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import success.SuccessOperationConfig

@RunWith(RobolectricTestRunner::class)
class ResidenceCountryPresenterTest {

    /** Keeps what the presenter shows. */
    private class Screen : ResidenceCountryPresenter.View {
        override val disposables = CompositeDisposable()
        var countryName: String? = null
        /**
         * warning stays null until the presenter first shows or hides the warning, then becomes
         * true or false. assertEquals(false, …) therefore also fails on null.
         */
        var warning: Boolean? = null
        var success: SuccessOperationConfig? = null
        /**
         * Collects both generic errors and non-null fatal ones, and waitFor fails the test as soon
         * as this list is non-empty.
         */
        var errors = mutableListOf<Throwable>()
        override fun showCountryChangeWarning() { warning = true }
        override fun hideCountryChangeWarning() { warning = false }
        override fun showMainDocumentName(name: String) {}
        override fun showDocumentNames(names: List<String>) {}
        override fun showCountryName(name: String) { countryName = name }
        override fun showOtherResidenceFlow() {}
        override fun showCountryList(countries: List<Country>, selectedCountry: Country) {}
        override fun showSuccessScreen(success: SuccessOperationConfig) { this.success = success }
        override fun showEuResidenceFlow() {}
        override fun showDocumentScanning(data: DocumentScanning) {}
        override fun showFatalError(t: Throwable?) { t?.let { errors += it } }
        override fun manageGenericError(t: Throwable, messageId: Int?, indefinite: Boolean) { errors += t }
        override fun showMessage(message: String) {}
    }

    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh Screen and
     * disposable set.
     */
    private val screen = Screen()
    private lateinit var presenter: ResidenceCountryPresenter

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // the countries are on the device, as after the app's start
        app.country.CountryRepository.create().observeCountries().blockingLast()
        presenter = ResidenceCountryPresenter.create(screen)
        // The flow is chosen before the two loads are started.
        presenter.onResidenceFlowChanged(ResidenceCountryChangeFlow.EU_EEA_CITIZEN)
        presenter.initUserVerification()
        presenter.initCountryOfResidence()
        waitFor("the current country and the verification data") {
            // verificationData is lateinit, so reading it before it is set throws
            // UninitializedPropertyAccessException. The lambda turns that into false, and polling
            // continues.
            screen.countryName != null && try { presenter.verificationData; true } catch (e: UninitializedPropertyAccessException) { false }
        }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // The deadline is 10 seconds from the call. Each round checks the deadline and the error
        // list, idles the looper and sleeps 20 ms, which gives roughly 500 rounds at most. The
        // message includes the recorded errors.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what: ${screen.errors}", System.currentTimeMillis() < end && screen.errors.isEmpty())
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Parses the stub server's verification JSON for u1 and returns address_country as a string.
     * The call fails if that field is missing.
     */
    private fun addressCountryOnServer() = com.google.gson.JsonParser.parseString(StubServer.current().verificationData("u1")).asJsonObject.get("address_country").asString

    /** An EU citizen picks another country of residence; the server keeps it and a success screen follows. */
    @Test
    fun newResidenceIsSavedOnTheServer() {
        // first() throws NoSuchElementException if PT is absent from the loaded list.
        val portugal = presenter.countries.first { it.code == "PT" }
        presenter.onResidenceCountrySelected(portugal)
        // The warning is checked right after the selection, without waiting, so it has to be set
        // synchronously.
        assertEquals(true, screen.warning)

        presenter.onCountryChangeConfirmed()
        waitFor("the success screen") { screen.success != null }
        // Only after the success screen has appeared must the server's address country read PT.
        assertEquals("PT", addressCountryOnServer())
    }

    /** Picking the current country again takes the warning (and with it the confirm button) away. */
    @Test
    fun theCurrentCountryAgainIsNoChange() {
        val current = presenter.countries.first { it.code == "ES" }
        presenter.onResidenceCountrySelected(presenter.countries.first { it.code == "PT" })
        // Choosing PT and then ES again leaves the warning hidden. The server still holds ES, so
        // nothing was saved.
        presenter.onResidenceCountrySelected(current)
        assertEquals(false, screen.warning)
        assertNotNull(screen.countryName)
        assertEquals("ES", addressCountryOnServer())
    }
}
