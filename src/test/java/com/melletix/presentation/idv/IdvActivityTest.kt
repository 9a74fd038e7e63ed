/*
 * Robolectric tests that drive IdvActivity's identity check against the stub backend. They cover
 * which step opens first for a given verification state, the country and document list the upload
 * step reads, and how Back and the toolbar arrow either move one step back or finish the activity.
 * Each test starts the stub server and stores a login in setUp. It then builds the activity from a
 * FullIdvFlowData intent and idles the main looper so fragment transactions have run before
 * fragments or views are checked. For the scanning step, the test builds the StatusActivity it
 * starts by hand and hands its result back through receiveResult.
 */
package com.melletix.presentation.idv

import android.content.DialogInterface
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.profile3.ProfileRepository
import com.lordabex.onboarding.ui.view.status.StatusActivity
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.presentation.settings.tierlimits.missingnationality.MissingNationalityActivity
import com.melletix.presentation.settings.tierlimits.upgrade.compliance.ComplianceFragment
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanning.DocumentScanningFragment
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanningresult.DocumentScanningResultFragment
import nationality.MissingNationalityActivityIntentData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import upload.id.UploadIdFragment

@RunWith(RobolectricTestRunner::class)
class IdvActivityTest {

    @Before
    fun setUp() {
        // Started before the login below, because StubBackend.login answers from this stub server;
        // every test here relies on both.
        StubBackend.start()
        // as the login keeps it: the user's country picks the documents the upload step lists
        app.login.SessionPresenter.create().saveLoginDetails(StubBackend.login("+34600000001"))
    }

    /**
     * Builds the activity through setup() (create, start, resume) and returns the most recently
     * added fragment, or null if none was added.
     */
    private fun firstStep(info: VerificationIdv): Any? {
        val screen = Robolectric.buildActivity(
            IdvActivity::class.java,
            IdvActivity.createIntent(RuntimeEnvironment.getApplication(), IdvActivity.FlowData.FullIdvFlowData(info))
        ).setup().get()
        // Lets the initial fragment commit posted to the main looper run; without it the fragment
        // list may still be empty.
        ShadowLooper.idleMainLooper()
        // lastOrNull gives null instead of throwing, so a failed check prints "null" as the step.
        return screen.supportFragmentManager.fragments.lastOrNull()
    }

    /** The identity check starts where the user's verification stands: nothing yet → the ID upload. */
    @Test
    fun aNewVerificationStartsWithTheIdUpload() {
        // A default VerificationIdv carries no progress, so the flow has nothing to resume from.
        val step = firstStep(VerificationIdv())
        assertTrue("$step", step is UploadIdFragment)
    }

    /** The upload step's countries (by ISO code, the served ones first) each carry their document types. */
    @Test
    fun theUploadStepListsCountriesWithTheirDocuments() {
        // blockingGet waits on the test thread for the stub server's answer.
        val countries = app.verification4.TierLimitsDataStore.create().ocrDocumentTypes().blockingGet()
        // Only the first three codes are fixed here; the order of any later countries is not
        // checked.
        org.junit.Assert.assertEquals(listOf("ES", "PT", "IT"), countries.take(3).map { it.code })
        // Only the first country's document types are checked, and it must offer an ID_CARD type.
        assertTrue(countries.first().documentTypes.any { it.id == "ID_CARD" })
    }

    /** Back and the toolbar's arrow on the first step close the identity check; on its "Other document" view
     *  the arrow goes back to the documents and Back closes it; the nationality step opened from the missing-nationality notice closes
     *  on either. None leaves a blank page behind. */
    @Test
    fun backAndTheArrowOnTheFirstStepCloseIt() {
        val app = RuntimeEnvironment.getApplication()
        // visible() attaches the window, so isShown and sizes are real; the looper is idled so the
        // first step is in place on return.
        fun open(intent: android.content.Intent) = Robolectric.buildActivity(IdvActivity::class.java, intent).setup().visible().get()
            .also { ShadowLooper.idleMainLooper() }
        // The navigation arrow is taken as the toolbar's only ImageButton child; single() fails on
        // none or several, and the arrow must be seen on screen before it is clicked.
        fun IdvActivity.arrow() = findViewById<Toolbar>(R.id.toolbar).children.filterIsInstance<ImageButton>().single().also { assertSeenOnScreen(it) }
        // Runs the press, lets posted work run, and passes only if the activity is finishing;
        // otherwise the message names the fragment left in the container.
        fun IdvActivity.closes(press: IdvActivity.() -> Unit) {
            press()
            ShadowLooper.idleMainLooper()
            assertTrue("left on ${supportFragmentManager.findFragmentById(R.id.fragment_container)}", isFinishing)
        }
        // Waits for the list to be shown with rows from the server, then clicks the one row named
        // by the "other" string; single() fails if zero or two rows match.
        fun IdvActivity.otherDocument() {
            val rows = findViewById<android.view.ViewGroup>(R.id.document_list)
            waitFor("the documents") { rows.isShown && rows.childCount > 0 }
            rows.children.single { it.findViewById<TextView>(R.id.documentName)?.text == getString(R.string.upload_id_other) }.performClick()
            ShadowLooper.idleMainLooper()
            assertSeenOnScreen(findViewById(R.id.layout_select_id))
        }
        // One intent is reused, each time for a freshly built activity.
        val full = IdvActivity.createIntent(app, IdvActivity.FlowData.FullIdvFlowData(VerificationIdv()))
        open(full).closes { onBackPressed() }
        open(full).closes { arrow().performClick() }
        // Here the arrow must return to the list without finishing, and Back from the same view
        // must then finish.
        open(full).run {
            otherDocument()
            arrow().performClick()
            ShadowLooper.idleMainLooper()
            assertSeenOnScreen(findViewById(R.id.document_list))
            assertFalse(isFinishing)
            // Reopened so that Back is tried from the view the arrow just left.
            otherDocument()
            closes { onBackPressed() }
        }

        val data = MissingNationalityActivityIntentData(listOf(Country("Spain", "ES", "ESP"), Country("Portugal", "PT", "PRT")), listOf("ES"))
        // Each press gets its own notice and its own IDV activity.
        for (press in listOf<IdvActivity.() -> Unit>({ onBackPressed() }, { arrow().performClick() })) {
            val notice = Robolectric.buildActivity(MissingNationalityActivity::class.java, MissingNationalityActivity.newIntent(app, data)).setup().get()
            // The notice's action starts the nationality step.
            notice.findViewById<View>(R.id.btn_action).performClick()
            // The started intent may be recorded on the application's shadow or on the notice's,
            // so whichever holds it is opened as an IdvActivity.
            open(shadowOf(app).nextStartedActivity ?: shadowOf(notice).nextStartedActivity).run {
                assertSeenOnScreen(findViewById(R.id.layout_select_id))
                closes(press)
            }
        }
    }

    /** Back and the arrow go one step back at a time and close the identity check from the first step
     *  however it was reached: back from the scanning step (its scan hub left by the hub's own Back and Yes), and back from the
     *  compliance step through the scan result. No step shown before comes back, no page is left empty. */
    @Test
    fun backGoesOneStepAtATimeAndClosesFromTheFirstStepReachedBack() {
        val app = RuntimeEnvironment.getApplication()
        fun open(info: VerificationIdv) = Robolectric.buildActivity(IdvActivity::class.java,
            IdvActivity.createIntent(app, IdvActivity.FlowData.FullIdvFlowData(info))).setup().visible().get()
            .also { ShadowLooper.idleMainLooper() }
        fun IdvActivity.step() = supportFragmentManager.findFragmentById(R.id.fragment_container)
        fun IdvActivity.arrow() = findViewById<Toolbar>(R.id.toolbar).children.filterIsInstance<ImageButton>().single().also { assertSeenOnScreen(it) }
        // Presses, checks the activity stays open, and waits until the container holds the given
        // step and the given view is shown with a non-zero height, that is, laid out.
        fun IdvActivity.goesBackTo(press: IdvActivity.() -> Unit, step: Class<*>, seen: Int) {
            press()
            ShadowLooper.idleMainLooper()
            assertFalse("closed on Back", isFinishing)
            waitFor("${step.simpleName}, left on ${step()}") { step.isInstance(step()) && findViewById<View>(seen).run { isShown && height > 0 } }
            assertSeenOnScreen(findViewById(seen))
        }
        fun IdvActivity.closes(press: IdvActivity.() -> Unit) {
            press()
            ShadowLooper.idleMainLooper()
            assertTrue("left on ${step()}", isFinishing)
        }
        // Each press runs the whole scenario, both the scanning path and the compliance path.
        for (press in listOf<IdvActivity.() -> Unit>({ onBackPressed() }, { arrow().performClick() })) {
            open(VerificationIdv()).run {
                val rows = findViewById<android.view.ViewGroup>(R.id.document_list)
                waitFor("the documents") { rows.isShown && rows.childCount > 0 }
                // The row is matched by its display text; first() accepts duplicates.
                rows.children.first { it.findViewById<TextView>(R.id.documentName)?.text == "ID card" }.performClick()
                findViewById<View>(R.id.confirm).performClick()
                // Waits for the scanning step and for the scan hub it starts for a result; both
                // must hold.
                waitFor("the scan hub") { step() is DocumentScanningFragment && shadowOf(this).peekNextStartedActivityForResult() != null }
                // Popping the intent removes it from the shadow's queue.
                val started = shadowOf(this).nextStartedActivityForResult
                // Robolectric does not run the started activity, so the hub is built from its
                // intent here.
                val hub = Robolectric.buildActivity(StatusActivity::class.java, started.intent).setup().get()
                hub.onBackPressed()
                (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
                ShadowLooper.idleMainLooper()
                // The hub must be finishing once its dialog is answered.
                assertTrue(hub.isFinishing)
                // Delivers the hub's result code with no data, as onActivityResult would, so the
                // scanning step can react to the cancelled scan.
                shadowOf(this).receiveResult(started.intent, shadowOf(hub).resultCode, null)
                ShadowLooper.idleMainLooper()
                // Leaving the scan returns to the upload step rather than the scanning step.
                assertTrue("left on ${step()}", step() is UploadIdFragment)
                waitFor("the documents again") { findViewById<android.view.ViewGroup>(R.id.document_list).run { isShown && childCount > 0 } }
                assertSeenOnScreen(findViewById(R.id.document_list))
                closes(press)
            }

            ProfileRepository.create().fetchOcrToken().blockingGet() // the scan the scan result reads
            // A verification with a complete address and a finished scan, so the flow opens at
            // compliance.
            val verified = VerificationIdv(firstName = "Ana", lastName = "Lopez", address = "Calle Mayor 1", addressZipCode = "28013",
                addressCity = "Madrid", addressCountry = "ES", isAliceScanningComplete = true)
            open(verified).run {
                assertTrue("${step()}", step() is ComplianceFragment)
                // The first press goes back to the scan result, whose action button must be laid
                // out.
                goesBackTo(press, DocumentScanningResultFragment::class.java, R.id.btn_action)
                goesBackTo(press, UploadIdFragment::class.java, R.id.document_list)
                // The third press, from the first step, finishes the activity.
                closes(press)
            }
        }
    }
}
