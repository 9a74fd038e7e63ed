/*
 * Drives the document-scanning flow under Robolectric against the stub backend. The scanning
 * activity starts the status hub for a result, and the test builds that hub from the same intent.
 * Through the hub's client it sends a document config, one image and a video, waits for both
 * stages to show done, and taps the finish button. It then hands the hub's result back to the
 * scanning activity and waits for the scan result screen to start. Helpers read the hub's stage
 * rows, turn callback-style client calls into blocking ones, and unwrap a success reply.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.documentscanning

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.result.DocumentConfig
import app.api.result.DocumentSide
import app.api.result.DocumentType as IdvDocumentType
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import com.lordabex.onboarding.ui.view.status.StatusActivity
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.data.model.tier_limits.DocumentType
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanningresult.DocumentScanningResultActivity
import configuration.OnboardingConfig
import onboarding2.OnboardingClient
import onboarding2.OnboardingClient.OnboardingResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentScanningActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        UserPreferences.get().ocrToken = ""
    }

    /**
     * Scanning a passport opens the IDV hub, which lists the passport and selfie
     * stages from the server; once both are done there, finishing returns to the scanning screen,
     * which goes on to the scan result.
     */
    @Test
    fun theHubListsTheStagesAndItsFinishReachesTheCaller() {
        val scanning = DocumentScanning(Country("Spain", "ES", "ESP"), DocumentType(id = "PASSPORT"))
        val caller = Robolectric.buildActivity(DocumentScanningActivity::class.java,
            DocumentScanningActivity.createIntent(RuntimeEnvironment.getApplication(), scanning)).setup().get()
        // Polls until the scanning activity has started something for a result; peeking leaves it
        // queued for the next line to take.
        waitFor("the hub to start") { shadowOf(caller).peekNextStartedActivityForResult() != null }
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(StatusActivity::class.java.name, started.intent.component?.className)

        // The hub is built from the very intent the scanning activity sent, so it gets the same
        // extras.
        val hub = Robolectric.buildActivity(StatusActivity::class.java, started.intent).setup()
        val names = listOf(R.string.id_onboarding_trusted_documents_passport_text, R.string.id_onboarding_trusted_documents_selfie_text).map(hub.get()::getString)
        // The expected rows are the passport name, then the selfie name, in that order, read with
        // the hub's own resources.
        waitFor("the stage list") { stages(hub.get()) == names }

        // The client is taken from the config extra of the hub's intent, so the calls below go
        // through the client the hub was given.
        val client = started.intent.getParcelableExtra<OnboardingConfig>("config")!!.client
        // The config reply carries the document_id that the image upload below must name.
        val document = JSONObject(content(call { client.submitDocumentConfig(DocumentConfig(IdvDocumentType.PASSPORT, "ESP"), it) }))
            .getString("document_id")
        call { client.submitDocumentImage(byteArrayOf(1, 2, 3), DocumentSide.FRONT, document, callback = it) }
        call { client.uploadVideo(byteArrayOf(4, 5, 6), it) }

        // The pause and resume come before the wait for the done marks, so the hub's resume
        // handling runs after the uploads. Each expected name is then followed by a check mark.
        hub.pause().resume()
        waitFor("both stages done") { stages(hub.get()) == names.map { "$it ✓" } }
        hub.get().findViewById<View>(R.id.button_start_onboarding).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(hub.get()).resultCode)

        // Robolectric does not pass results between activities by itself, so the hub's result code
        // and intent are handed to the caller here.
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(hub.get()).resultIntent)
        waitFor("the scan result") {
            shadowOf(caller).peekNextStartedActivity()?.component?.className == DocumentScanningResultActivity::class.java.name
        }
    }

    /**
     * Returns the texts of the hub's stage rows, or an empty list while the list is not visible.
     */
    private fun stages(hub: StatusActivity): List<String> {
        val list = hub.findViewById<RecyclerView>(R.id.recycler_view)
        if (list.visibility != View.VISIBLE) return emptyList()
        // Measuring and laying out at a fixed 1080 × 1920 makes the RecyclerView bind its rows.
        // Every child is then read as a TextView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /**
     * Turns a callback-style client call into a blocking one. The request receives a callback that
     * stores the reply, and waitFor polls until the reply is there.
     */
    private fun call(request: ((OnboardingResult) -> Unit) -> Unit): OnboardingResult {
        var result: OnboardingResult? = null
        request { result = it }
        waitFor("the IDV server") { result != null }
        return result!!
    }

    /**
     * Casts to Success, so an error reply fails the test with a ClassCastException instead of
     * yielding content.
     */
    private fun content(result: OnboardingResult) = (result as OnboardingResult.Success).message.content
}
