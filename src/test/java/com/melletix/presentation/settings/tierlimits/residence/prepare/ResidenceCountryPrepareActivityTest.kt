/*
 * Follows the residence-country change across its screens on a stubbed backend. Each screen is
 * built from the intent the step before it started, and the next screen's result is fed back with
 * receiveResult, so every hop is checked by class and request code. The change screen waits for
 * the country of residence and for the user's verification data before Confirm is tapped. From
 * there the EU/EEA flow ends on the success screen and the other flow on the document scan, and
 * both close the change with RESULT_OK.
 */
package com.melletix.presentation.settings.tierlimits.residence.prepare

import android.app.Activity
import android.view.View
import app.network.adapter.StubBackend
import com.melletix.presentation.settings.tierlimits.TierLimitsActivity
import com.melletix.presentation.settings.tierlimits.TierLimitsFragment
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeActivity
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFragment
import org.robolectric.shadows.ShadowLooper
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFlow
import com.melletix.assertShowsWords
import app.network.adapter.waitFor
import android.widget.TextView
import app.navigation.AppNavigator
import android.content.Intent
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanning.DocumentScanningActivity
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import com.melletix.presentation.settings.ViewRecorder
import com.melletix.view.country.CountrySelectorActivity

@RunWith(RobolectricTestRunner::class)
class ResidenceCountryPrepareActivityTest {

    /** Tier limits open the prepare screen for its answer (411611); its OK goes on to the country change, whose answer tier limits read too (331211). */
    @Test
    fun confirmGoesOnToTheCountryChange() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Tier limits is built first, so that its fragment is the one starting the prepare screen
        // for a result.
        val limits = Robolectric.buildActivity(TierLimitsActivity::class.java, TierLimitsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val fragment = limits.supportFragmentManager.fragments.first { it is TierLimitsFragment } as TierLimitsFragment
        // Runs pending main-thread work, so whatever the screen starts on load is queued before
        // the drain.
        ShadowLooper.idleMainLooper()
        // Each call removes one queued start-for-result, so the loop empties the queue and the
        // search below sees only starts made after showContent.
        while (shadowOf(limits).nextStartedActivityForResult != null) Unit
        fragment.showContent()
        // first() consumes entries until it reaches the prepare intent, and throws if none is
        // queued.
        val prepare = generateSequence { shadowOf(limits).nextStartedActivityForResult }.first { it.intent.component?.className == ResidenceCountryPrepareActivity::class.java.name }
        // Comparing class name and request code as one pair makes a failure show both.
        assertEquals(ResidenceCountryPrepareActivity::class.java.name to 411611, prepare.intent.component?.className to prepare.requestCode)

        val screen = Robolectric.buildActivity(ResidenceCountryPrepareActivity::class.java, prepare.intent).setup().get()
        screen.findViewById<View>(R.id.confirm).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // Hands OK back to tier limits with the intent prepare was started with, as the platform
        // does when prepare finishes.
        shadowOf(limits).receiveResult(prepare.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        // The country change is expected only after that result is delivered and the looper has
        // run.
        val change = generateSequence { shadowOf(limits).nextStartedActivityForResult }.first { it.intent.component?.className == ResidenceCountryChangeActivity::class.java.name }
        assertEquals(ResidenceCountryChangeActivity::class.java.name to 331211, change.intent.component?.className to change.requestCode)
    }

    /** The change screen the navigator opens shows the user's country of residence from the server. */
    @Test
    fun changeScreenShowsTheCurrentCountry() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // the countries are on the device, as after the app's start
        app.country.CountryRepository.create().observeCountries().blockingLast()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The flow value picks which path Confirm takes later; this test only checks loading.
        AppNavigator.getInstance().openResidenceChange(caller, ResidenceCountryChangeFlow.EU_EEA_CITIZEN)
        val intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(ResidenceCountryChangeActivity::class.java, intent).setup().get()
        // The country arrives asynchronously, so the test polls until the row is not blank.
        waitFor("the country of residence") { screen.findViewById<TextView>(R.id.country_of_residence).text.isNotBlank() }
        assertShowsWords(screen.findViewById(R.id.confirm))
    }

    /** On a device with no country list stored, the change screen shows each user's country of residence (Spain); a tap
     *  on it opens the country picker with the server's countries, and the one picked there (Portugal, France) becomes the new residence. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun withNoStoredCountriesTheChangeScreenShowsAndChangesTheCountry() {
        // Start and login run again inside the loop, before each user's screen is built.
        for ((phone, pick) in listOf("+34600000001" to "Portugal", "+34600000002" to "France")) {
            StubBackend.start()
            StubBackend.login(phone)
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            AppNavigator.getInstance().openResidenceChange(caller, ResidenceCountryChangeFlow.EU_EEA_CITIZEN)
            val screen = Robolectric.buildActivity(ResidenceCountryChangeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().visible().get()
            val row = screen.findViewById<TextView>(R.id.country_of_residence)
            waitFor("$phone's country of residence") { row.text.isNotBlank() }
            assertEquals("Spain", row.text.toString())
            row.performClick()
            var picker: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            // takeIf drops a queued start for any other activity, which is then gone from the
            // queue, so only the picker's start ends the wait.
            waitFor("the country picker") { picker = shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.component?.className == CountrySelectorActivity::class.java.name }; picker != null }
            val countries = Robolectric.buildActivity(CountrySelectorActivity::class.java, picker!!.intent).setup().visible().get()
            // Lets the picker's list fill before its texts are read.
            ViewRecorder.settle(200)
            assertTrue(ViewRecorder.texts(countries).toString(), ViewRecorder.texts(countries).containsAll(listOf("Spain", "Portugal", "France")))
            ViewRecorder.click(countries, pick)
            // The picker's actual result code and intent are forwarded, so the change screen reads
            // what the click in the picker set.
            shadowOf(screen).receiveResult(picker!!.intent, shadowOf(countries).resultCode, shadowOf(countries).resultIntent)
            ShadowLooper.idleMainLooper()
            assertEquals(pick, row.text.toString())
            // Confirm must be enabled once a new country is shown.
            assertTrue(screen.findViewById<View>(R.id.confirm).isEnabled)
        }
    }

    /** A resident outside the EU goes on from the change to the document scan (441612), whose answer closes the change with OK. */
    @Test
    fun otherResidenceGoesOnToTheDocumentScan() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Portugal comes from the repository, so the parcel fed below matches what the app loaded;
        // first() throws if PT is absent.
        val portugal = app.country.CountryRepository.create().observeCountries().blockingLast().first { it.code == "PT" }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppNavigator.getInstance().openResidenceChange(caller, ResidenceCountryChangeFlow.OTHER)
        val screen = Robolectric.buildActivity(ResidenceCountryChangeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The OTHER flow also fills an identity document row, and both rows must have text before
        // the tap.
        waitFor("the country and the document") { listOf(R.id.country_of_residence, R.id.identity_document).all { screen.findViewById<TextView>(it).text.isNotBlank() } }
        screen.findViewById<View>(R.id.country_of_residence).performClick()
        // last() drains the queue and keeps the most recent start, the one the row tap made.
        val picker = generateSequence { shadowOf(screen).nextStartedActivityForResult }.last()
        // The chosen country goes back as a Parcelable under arg_country.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("arg_country", portugal as android.os.Parcelable))
        ShadowLooper.idleMainLooper()
        val change = screen.supportFragmentManager.fragments.filterIsInstance<ResidenceCountryChangeFragment>().single()
        // Waits until reading the presenter's verification data stops throwing, so Confirm is
        // tapped only once that data is in.
        waitFor("the user's verification data") { runCatching { change.presenter.verificationData }.isSuccess }
        screen.findViewById<View>(R.id.confirm).performClick()

        var scan: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // The scan starts after Confirm asynchronously, so the queue is polled.
        waitFor("the document scan") { scan = shadowOf(screen).nextStartedActivityForResult; scan != null }
        assertEquals(DocumentScanningActivity::class.java.name to 441612, scan!!.intent.component?.className to scan!!.requestCode)
        // An OK from the scan, with no data, must be enough to close the change with OK.
        shadowOf(screen).receiveResult(scan!!.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** An EU citizen's change ends on the success screen (1651); once it is done the change closes with OK, which tier limits read (331211) to reload. */
    @Test
    fun euChangeClosesOnceTheSuccessScreenIsDone() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        app.country.CountryRepository.create().observeCountries().blockingLast()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppNavigator.getInstance().openResidenceChange(caller, ResidenceCountryChangeFlow.EU_EEA_CITIZEN)
        val screen = Robolectric.buildActivity(ResidenceCountryChangeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor("the country of residence") { screen.findViewById<TextView>(R.id.country_of_residence).text.isNotBlank() }
        val change = screen.supportFragmentManager.fragments.filterIsInstance<ResidenceCountryChangeFragment>().single()
        waitFor("the user's verification data") { runCatching { change.presenter.verificationData }.isSuccess }
        screen.findViewById<View>(R.id.confirm).performClick()

        var success: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // peekNextStartedActivityForResult leaves the entry queued; takeIf keeps only the success
        // screen's start.
        waitFor("the success screen") { success = shadowOf(screen).peekNextStartedActivityForResult()?.takeIf { it.intent.component?.className == SuccessOperationActivity::class.java.name }; success != null }
        assertEquals(1651, success!!.requestCode)
        val done = Robolectric.buildActivity(SuccessOperationActivity::class.java, success!!.intent).setup().get()
        done.findViewById<View>(R.id.primary_button).performClick()
        // The success screen's own result, set by its primary button, is what the change screen
        // receives.
        shadowOf(screen).receiveResult(success!!.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
