package com.melletix.presentation.settings.tierlimits.upgrade.documentscanningresult

import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import com.google.gson.JsonParser
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.scrollIntoSight
import com.melletix.shownWords
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.data.model.tier_limits.DocumentType
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DocumentScanningResultActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // The scanning step before opens the OCR session with the server.
        UserPreferences.get().ocrToken = ""
        ProfileRepository.create().fetchOcrToken().blockingGet()
    }

    /** The scanned names fill the form under a confirm button with its word, the missing country can be given; confirming with the rest filled sends them to the server and shows success. */
    @Test
    fun confirmingTheScannedDataSendsItToTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val scanning = DocumentScanning(Country("Spain", "ES", "ESP"), DocumentType(id = "PASSPORT"))
        val activity = Robolectric.buildActivity(DocumentScanningResultActivity::class.java,
            DocumentScanningResultActivity.newIntent(app, scanning)).setup().get()
        fun field(id: Int) = activity.findViewById<TextView>(id)
        waitFor("the scanned name") { field(R.id.first_name).text.isNotEmpty() }
        assertEquals("Ana Lopez", "${field(R.id.first_name).text} ${field(R.id.last_name).text}")
        // loaded: the confirm button shows its word again, no loader
        assertShowsWords(activity.findViewById(R.id.btn_action))
        // the scan gave no country of residence to keep: its row is there for the user to give it
        assertTrue(field(R.id.country_of_residence).isShown)

        field(R.id.birth_date).text = "01/02/1990"
        field(R.id.address).text = "Calle Mayor 1"
        field(R.id.city).text = "Madrid"
        field(R.id.postal_code).text = "28013"
        activity.findViewById<android.view.View>(R.id.btn_action).performClick()

        waitFor("the success screen") { shadowOf(activity).peekNextStartedActivity()?.component?.className == SuccessOperationActivity::class.java.name }
        val onServer = JsonParser.parseString(StubServer.current().verificationData("u1")).asJsonObject
        assertEquals("Ana 28013 PASSPORT", "${onServer["first_name"].asString} ${onServer["address_zip_code"].asString} ${onServer["main_document_type"].asString}")
    }

    /** A Portuguese ID card states its holder's country: the report freezes it and the confirmed data carries Portugal. */
    @Test
    fun anIdCardFreezesItsCountry() {
        val app = RuntimeEnvironment.getApplication()
        val scanning = DocumentScanning(Country("Portugal", "PT", "PRT"), DocumentType(id = "ID_CARD"))
        val activity = Robolectric.buildActivity(DocumentScanningResultActivity::class.java,
            DocumentScanningResultActivity.newIntent(app, scanning)).setup().get()
        fun field(id: Int) = activity.findViewById<TextView>(id)
        waitFor("the scanned name") { field(R.id.first_name).text.isNotEmpty() }
        field(R.id.birth_date).text = "01/02/1990"
        field(R.id.address).text = "Rua Augusta 1"
        field(R.id.city).text = "Lisboa"
        field(R.id.postal_code).text = "1100-048"
        activity.findViewById<android.view.View>(R.id.btn_action).performClick()

        waitFor("the success screen") { shadowOf(activity).peekNextStartedActivity()?.component?.className == SuccessOperationActivity::class.java.name }
        assertEquals("PT", JsonParser.parseString(StubServer.current().verificationData("u1")).asJsonObject["address_country"].asString)
    }

    /** The scanned details read top-down: the nav bar, then each field named by its hint, the confirm button last and seen; no second button. */
    @Test
    fun theDetailsReadTopDownEachFieldNamed() {
        val app = RuntimeEnvironment.getApplication()
        val scanning = DocumentScanning(Country("Spain", "ES", "ESP"), DocumentType(id = "PASSPORT"))
        val activity = Robolectric.buildActivity(DocumentScanningResultActivity::class.java,
            DocumentScanningResultActivity.newIntent(app, scanning)).setup().visible().get()
        waitFor("the scanned name") { activity.findViewById<TextView>(R.id.first_name).text.isNotEmpty() }
        val fields = listOf(R.id.first_name, R.id.last_name, R.id.birth_date, R.id.address, R.id.postal_code, R.id.city,
            R.id.country_of_residence).map { activity.findViewById<TextView>(it) }
        fields.forEach { assertFalse("${app.resources.getResourceEntryName(it.id)} has no hint", it.hint.isNullOrBlank()) }
        val toolbar = activity.findViewById<android.view.View>(R.id.toolbar)
        val action = activity.findViewById<android.view.View>(R.id.btn_action)
        assertSeenOnScreen(toolbar, action)
        fun top(v: android.view.View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        fields.forEach {
            it.scrollIntoSight()
            assertSeenOnScreen(it, action)
            assertTrue("${app.resources.getResourceEntryName(it.id)} not between the nav bar and the button", top(toolbar) < top(it) && top(it) < top(action))
        }
        assertFalse(activity.window.decorView.shownWords().contains("Submit"))
    }
}
