/*
 * Tests the onboarding hub StatusActivity against the stub IDV server. setUp logs in and fetches
 * the OCR token. hub() has a host activity launch a run through ResultLauncher, with one passport
 * stage unless other stages are given, and builds the hub from the intent it started. rows() reads
 * the stage list's texts only while the list is visible, so waitFor keeps polling until the
 * server's answer is shown.
 */
package com.lordabex.onboarding.ui.view.status

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.api.config.OnboardingConfig
import app.api.result.ApiError
import app.api.result.DocumentConfig
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType
import app.api.result.ResultLauncher
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import com.melletix.R
import config.ApiConfig
import docscan.onboarding.ResultFailure
import onboarding2.OnboardingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StatusActivityTest {

    private lateinit var token: String

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        UserPreferences.get().ocrToken = ""
        token = ProfileRepository.create().fetchOcrToken().blockingGet()!!.token
    }

    /** A stage whose documents reached the server's limit can't start: closing the notice ends the run with the document-limit error. */
    @Test
    fun aStageAtItsLimitEndsTheRunWithTheLimitError() {
        // A separate client for the same user, used to put passport documents on the server before
        // the hub asks for the status.
        val client = OnboardingClient(ApiConfig.baseUrl(), token, null, null)
        // Three passports are submitted one after another, each waited for through its callback.
        // After that, the hub is expected to mark the passport row with ✕.
        repeat(3) {
            var answered = false
            client.submitDocumentConfig(DocumentConfig(DocumentType.PASSPORT, "ESP")) { answered = true }
            waitFor("the document") { answered }
        }
        val hub = hub(token)
        waitFor("the stage at its limit") { rows(hub) == listOf("Passport ✕") }

        hub.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(hub.getString(R.string.onboarding_max_number_of_documents), notice.findViewById<TextView>(android.R.id.message)?.text.toString())
        // The negative button closes the notice. Idling the main looper then runs the posted work
        // before the hub's result is read.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(ResultFailure.code, shadowOf(hub).resultCode)
        // The error comes back in the result intent's "onboardingError" extra as a Parcelable
        // ApiError.
        assertTrue(shadowOf(hub).resultIntent.getParcelableExtra<ApiError>("onboardingError") is ApiError.DocumentLimitReachedError)
    }

    /** A token the IDV server refuses leaves the stages hidden behind the technical error, whose cancel ends the run. */
    @Test
    fun aRefusedStatusShowsTheTechnicalErrorAndCancelEndsTheRun() {
        val hub = hub("not-a-token")
        waitFor("the error") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(hub.getString(R.string.onboarding_error_subtitle_technical), error.findViewById<TextView>(android.R.id.message)?.text.toString())
        // The list is INVISIBLE, not GONE, so rows() treats it as not visible and returns nothing.
        assertEquals(View.INVISIBLE, hub.findViewById<View>(R.id.recycler_view).visibility)

        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(hub).resultCode)
        assertTrue(hub.isFinishing)
    }

    /** The hub's rows name their stages as the stage cards do: a document by its kind, an other trusted document by its own name, the selfie. */
    @Test
    fun rowsNameTheirStages() {
        // The expected rows follow the order in which the stages are added to the builder.
        val hub = hub(token) { it.withDocument(DocumentType.IDCARD, "ESP", DocumentStageConfig()).withOtherTrustedDocument("bank_statement", "Bank statement").withSelfie() }
        waitFor("the stages") { rows(hub).isNotEmpty() }
        assertEquals(listOf("ID card", "Bank statement", "Selfie"), rows(hub))
    }

    private fun hub(userToken: String, stages: (OnboardingConfig.Builder) -> OnboardingConfig.Builder = { it.withDocument(DocumentType.PASSPORT, "ESP", DocumentStageConfig()) }): StatusActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ResultLauncher(host, stages(OnboardingConfig.builder().withUserToken(userToken)).build()).launch(9)
        // Robolectric only records the activity the launcher starts, so the hub is built from that
        // intent.
        return Robolectric.buildActivity(StatusActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * The exact 1080 × 1920 measure and layout make the RecyclerView create its rows. Each row
     * must be a TextView, or the cast throws.
     */
    private fun rows(hub: StatusActivity): List<String> {
        val list = hub.findViewById<RecyclerView>(R.id.recycler_view)
        if (list.visibility != View.VISIBLE) return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }
}
