/*
 * Walks the onboarding flow from the hub to the country chooser and back. A host activity launches
 * a run with one ID-card stage whose country is "SELECT", and the hub built from the started
 * intent lists that stage. Clicking its row starts CountryConfigDialog. The dialog's result is
 * then handed back so the hub starts the document stage with the chosen country. rows() reads the
 * row texts of a RecyclerView by forcing a measure and layout.
 */
package com.lordabex.onboarding.ui.view.countrydialog

import app.onboarding.view.CountryView
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.config.OnboardingConfig
import app.api.result.DocumentConfig
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType
import app.api.result.ResultLauncher
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import com.lordabex.onboarding.activities.document.IntermediateDocumentStageActivity
import com.lordabex.onboarding.ui.view.status.StatusActivity
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CountryConfigDialogTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        UserPreferences.get().ocrToken = ""
    }

    /**
     * An ID-card stage whose country is to be chosen opens the country dialog,
     * which lists the countries the server supports for ID cards; the one picked goes to the
     * document capture the stage starts.
     */
    @Test
    fun thePickedCountryConfiguresTheStageOnTheServer() {
        val token = ProfileRepository.create().fetchOcrToken().blockingGet()!!.token
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ResultLauncher(host, OnboardingConfig.builder().withUserToken(token)
            .withDocument(DocumentType.IDCARD, "SELECT", DocumentStageConfig()).build()).launch(7)
        val hub = Robolectric.buildActivity(StatusActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Waits for exactly one row, "ID card", the single configured stage.
        waitFor("the stage list") { rows(hub, R.id.recycler_view) == listOf("ID card") }
        hub.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        val chooser = shadowOf(hub).nextStartedActivityForResult
        assertEquals(CountryConfigDialog::class.java.name, chooser.intent.component?.className)

        // On a device Retrofit hands the status answer to the main thread after onCreate; here it
        // calls back on its own thread, so the server holds the answer until onCreate is done and
        // the screen is shown once the answer is in.
        val controller = Robolectric.buildActivity(CountryConfigDialog::class.java, chooser.intent)
        synchronized(StubServer.current()) { controller.create() }
        // Only create() has run, so the list is read before the activity is started or shown.
        // rows() returns an empty list until the list has an adapter and is visible.
        waitFor("the countries") { rows(controller.get(), R.id.recycler_view_countries).isNotEmpty() }
        val dialog = controller.start().postCreate(null).resume().visible().get()
        val countries = rows(dialog, R.id.recycler_view_countries)
        // The first row is left out; the other six must be these names in this order.
        assertEquals(listOf("France", "Germany", "Italy", "Portugal", "Romania", "Spain"), countries.drop(1))
        // indexOf searches the full list, first row included, so it gives the child position to
        // click.
        dialog.findViewById<RecyclerView>(R.id.recycler_view_countries).getChildAt(countries.indexOf("Romania")).performClick()
        dialog.findViewById<View>(R.id.button_continue).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)

        // Robolectric delivers no result by itself, so the dialog's result intent is handed to the
        // hub as the chooser's answer.
        shadowOf(hub).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(dialog).resultIntent)
        val stage = shadowOf(hub).nextStartedActivityForResult.intent
        assertEquals(IntermediateDocumentStageActivity::class.java.name, stage.component?.className)
        val document = stage.getParcelableExtra<DocumentConfig>("documentConfig")!!
        // Picking Romania gives the issuing country code ROU on the document config.
        assertEquals("IDCARD ROU", "${document.documentType} ${document.selectedIssuingCountry}")
    }

    /**
     * Returns empty while the list is missing, not visible or without an adapter, so waitFor keeps
     * polling. The exact 1080 × 1920 measure and layout make the RecyclerView create its rows
     * without a real window. Each row's text comes from a CountryView's title or from the row
     * itself as a TextView, and any other row type throws ClassCastException.
     */
    private fun rows(activity: Activity, id: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(id) ?: return emptyList()
        if (list.visibility != View.VISIBLE || list.adapter == null) return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).let { v -> (v as? CountryView)?.title ?: v as TextView }.text.toString() }
    }
}
