/*
 * Robolectric tests of the onboarding hub (StatusActivity) running against a stub backend. Each
 * test lets ResultLauncher start the hub from a plain host activity with an OnboardingConfig,
 * reads the hub's stage rows and taps one. It then checks which capture screen the hub starts and
 * with which extras. setUp starts the stub server, logs a user in and fetches the OCR token that
 * every client and config below carries. Some tests go on into the capture screens and answer them
 * with fake results. Others upload documents directly through OnboardingClient, then pause and
 * resume the hub and expect its rows or finish button to change.
 */
package app.onboarding.document

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.config.OnboardingConfig
import app.api.result.DocumentConfig
import app.api.result.DocumentSide
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType
import app.api.result.ResultLauncher
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.onboarding.view.CanvasButton
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import com.lordabex.onboarding.activities.document.IntermediateDocumentStageActivity
import com.lordabex.onboarding.activities.otd.OtherTrustedDocumentCapturerActivity
import com.lordabex.onboarding.ui.view.SelfieCapturerActivity
import com.lordabex.onboarding.ui.view.status.StatusActivity
import com.melletix.R
import config.ApiConfig
import onboarding2.OnboardingClient
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingDocumentStageTest {

    /**
     * The running stub backend; the first test reads the logged user's IDV status from it to see
     * which document the capture screen registered.
     */
    private lateinit var server: StubServer
    private lateinit var userId: String
    private lateinit var token: String

    @Before
    fun setUp() {
        // A fresh backend and login for each test, so no document or stage state carries over
        // between tests.
        server = StubBackend.start()
        // The `!!` fails the setup outright if the login answer has no id.
        userId = StubBackend.login("+34600000001").id!!
        // The stored OCR token is blanked first; the token fetched on the next line is the one
        // every client and config in these tests uses.
        UserPreferences.get().ocrToken = ""
        // blockingGet waits for the single result, and `!!` throws if it is null.
        token = ProfileRepository.create().fetchOcrToken().blockingGet()!!.token
    }

    /**
     * A document stage whose issuing country is given starts the document
     * capture straight from the hub (no country dialog), with the stage's document and settings;
     * the capture screen registers that document on the IDV server.
     */
    @Test
    fun aStageWithItsCountryStartsTheCaptureOfItsDocument() {
        // A retry limit of 3 is set only so the started intent can be checked for it, proving the
        // stage's settings travel with the capture.
        val hub = hub(DocumentStageConfig(retryLimit = 3))
        // The list must show exactly one row, the driving-licence stage with no tick; rows returns
        // an empty list while the list is hidden.
        waitFor("the stage list") { rows(hub) == listOf("Driving licence") }
        hub.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()

        // The first activity started for a result is the capture screen itself, which shows that
        // no country dialog came first.
        val started = shadowOf(hub).nextStartedActivityForResult
        assertEquals(IntermediateDocumentStageActivity::class.java.name, started.intent.component?.className)
        assertEquals(3, started.intent.getParcelableExtra<DocumentStageConfig>("documentStageConfig")!!.retryLimit)
        // The capture screen is built from the hub's own intent, so it sees the same stage extras.
        val capture = Robolectric.buildActivity(IntermediateDocumentStageActivity::class.java, started.intent).setup().get()
        // The progress bar leaving the screen is taken as the sign that the document has been
        // registered.
        waitFor("the document") { capture.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE }
        // The status JSON's documents object is keyed by document; the first key is taken because
        // only one document is expected.
        val documents = JSONObject(server.idvStatus(userId)).getJSONObject("documents")
        val document = documents.getJSONObject(documents.keys().next())
        // Type and country joined with a space, e.g. "driverlicense" and "ITA" give "driverlicense
        // ITA".
        assertEquals("driverlicense ITA", document.getString("type") + " " + document.getString("issuing_country"))
    }

    /**
     * Only a completed document of the stage's own type completes it (a finished passport leaves the
     * driving-licence stage open); once completed, the stage doesn't start again.
     */
    @Test
    fun onlyACompletedDocumentOfItsTypeCompletesTheStage() {
        val client = OnboardingClient(ApiConfig.baseUrl(), token, null, null)
        // A passport with only its front: a document of another type, which must leave the
        // driving-licence stage open.
        document(client, DocumentType.PASSPORT, "ESP", DocumentSide.FRONT)
        // The hub is kept as its controller so that it can be paused and resumed later.
        val hub = Robolectric.buildActivity(StatusActivity::class.java, hubIntent(DocumentStageConfig())).setup()
        waitFor("the open stage") { rows(hub.get()) == listOf("Driving licence") }

        // A driving licence from the stage's country with both sides uploaded, which should
        // complete the stage.
        document(client, DocumentType.DRIVERLICENSE, "ITA", DocumentSide.FRONT, DocumentSide.BACK)
        // Pause then resume runs the hub's resume callbacks; the wait below expects the row to
        // gain its tick after them.
        hub.pause().resume()
        waitFor("the completed stage") { rows(hub.get()) == listOf("Driving licence ✓") }
        hub.get().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // generateSequence drains every started-for-result intent until null, so a capture started
        // at any point, not only the next one, fails the check.
        val started = generateSequence { shadowOf(hub.get()).nextStartedActivityForResult }.map { it.intent.component?.className }
        assertFalse(started.any { it == IntermediateDocumentStageActivity::class.java.name })
    }

    /**
     * The back side taken, then the screen recreated (as on a rotation) before the front is taken:
     * the front then ends the stage with the document.
     */
    @Test
    fun sidesTakenAcrossARecreationOfTheStageScreenEndTheStage() {
        val hub = hub(DocumentStageConfig())
        waitFor("the stage list") { rows(hub) == listOf("Driving licence") }
        hub.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // The capture screen is built from the intent the hub started and kept as a controller so
        // it can be recreated.
        val stage = Robolectric.buildActivity(IntermediateDocumentStageActivity::class.java, shadowOf(hub).nextStartedActivityForResult.intent).setup()
        // Both frames are tapped only after the document is registered.
        waitFor("the document") { stage.get().findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE }
        takeSide(stage.get(), R.id.back_side_frame, DocumentSide.BACK)
        // recreate destroys the activity and builds a new instance with its saved state;
        // stage.get() then returns the new one, so the front side goes to it.
        stage.recreate()
        takeSide(stage.get(), R.id.front_side_frame, DocumentSide.FRONT)
        // Advances the main looper's clock by 1.6 seconds so that delayed work posted within that
        // time runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))

        assertTrue(stage.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(stage.get()).resultCode)
    }

    /** Taps a side's frame and answers the capture screen it starts with that side's image. */
    private fun takeSide(stage: IntermediateDocumentStageActivity, frame: Int, side: DocumentSide) {
        // Tapping the frame starts a capture screen for a result, which is answered below without
        // being built.
        stage.findViewById<View>(frame).performClick()
        val capture = shadowOf(stage).nextStartedActivityForResult.intent
        // A small 64×40 bitmap compressed to JPEG at quality 90, giving the stage decodable image
        // bytes.
        val image = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The bytes go back under the side's own extraKey, the key the stage reads for that side.
        shadowOf(stage).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra(side.extraKey, image.toByteArray()))
    }

    /** The hub starts the other-trusted-document stage: the page capture, for the document's kind. */
    @Test
    fun theHubStartsTheOtherTrustedDocumentCapture() {
        // A config holding only the other-trusted-document stage, so the hub lists a single row.
        val hub = hub(OnboardingConfig.builder().withUserToken(token).withOtherTrustedDocument("bank_statement", "Bank statement").build())
        waitFor("the stage list") { rows(hub).size == 1 }
        hub.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()

        val started = shadowOf(hub).nextStartedActivityForResult.intent
        assertEquals(OtherTrustedDocumentCapturerActivity::class.java.name, started.component?.className)
        // The "category" extra carries the document's kind as given to the config.
        assertEquals("bank_statement", started.getStringExtra("category"))
    }

    /** Once the document's pages are uploaded as a PDF, the hub counts the stage done and finishes. */
    @Test
    fun theHubFinishesOnceTheOtherTrustedDocumentIsUploaded() {
        // A bare activity acts as the host that launches the hub.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ResultLauncher(host, OnboardingConfig.builder().withUserToken(token).withOtherTrustedDocument("bank_statement", "Bank statement").build()).launch(7)
        // ResultLauncher starts the hub with a plain start, so it is read from nextStartedActivity
        // and not from the for-result queue.
        val hub = Robolectric.buildActivity(StatusActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        waitFor("the stage list") { rows(hub.get()).size == 1 }

        // Stays null until the upload callback answers, which is what the wait polls.
        var answer: OnboardingClient.OnboardingResult? = null
        // A minimal PDF of one page; ISO-8859-1 turns each character into exactly one byte.
        val pdf = "%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R] /Count 1 >> endobj\n2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n"
        OnboardingClient(ApiConfig.baseUrl(), token, null, null).uploadPdf(pdf.toByteArray(Charsets.ISO_8859_1), "bank_statement") { answer = it }
        waitFor("the upload") { answer != null }
        // The resume is what the finish button is expected to follow, after the upload.
        hub.pause().resume()
        // The start button is the same view that turns into the finish button once every stage is
        // done.
        val finish = hub.get().findViewById<TextView>(R.id.button_start_onboarding)
        waitFor("the finish button") { finish.isShown && finish.text.toString() == hub.get().getString(R.string.onboarding_finish) }
        finish.performClick()
        // Tapping finish must set RESULT_OK on the hub.
        assertEquals(Activity.RESULT_OK, shadowOf(hub.get()).resultCode)
    }

    /** The page capture's shutter, pressed before the camera has sent its first frame, takes no page and leaves the screen open. */
    @Test
    fun theShutterBeforeTheCamerasFirstFrameTakesNoPage() {
        // Registers a back-facing camera with id 0 so that the capture screen finds a camera under
        // Robolectric.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // Granting the permission up front keeps the screen from asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val hub = hub(OnboardingConfig.builder().withUserToken(token).withOtherTrustedDocument("bank_statement", "Bank statement").build())
        waitFor("the stage list") { rows(hub).size == 1 }
        hub.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // visible() attaches the window so the shutter is laid out and clickable.
        val capture = Robolectric.buildActivity(OtherTrustedDocumentCapturerActivity::class.java, shadowOf(hub).nextStartedActivityForResult.intent).setup().visible()
        // The finally block destroys the capture screen even when an assertion fails.
        try {
            // Runs the tasks pending on the main looper; the test never sends a preview frame, so
            // the shutter is pressed with none received.
            ShadowLooper.idleMainLooper()
            val screen = capture.get()
            // single() throws unless the view tree holds exactly one CanvasButton, the shutter.
            views(screen.window.decorView).filterIsInstance<CanvasButton>().single().performClick()

            assertFalse(screen.isFinishing)
            // No view may read the done text, meaning no page was counted.
            assertFalse(views(screen.window.decorView).any { it is TextView && it.text.toString() == screen.getString(R.string.otd_done) })
        } finally {
            // Pause, stop and destroy in lifecycle order.
            capture.pause().stop().destroy()
        }
    }

    /**
     * Depth-first, pre-order list of root and all its descendants; a plain view yields just
     * itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** The hub starts the selfie stage: the selfie capture, with the IDV client. */
    @Test
    fun theHubStartsTheSelfieCapture() {
        // The selfie capture may need the camera, so the permission is granted before the hub
        // starts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val hub = hub(OnboardingConfig.builder().withUserToken(token).withSelfie().build())
        waitFor("the stage list") { rows(hub).size == 1 }
        hub.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()

        var started: android.content.Intent? = null
        // Each poll takes the next started-for-result intent, so the wait ends on the first one
        // that arrives.
        waitFor("the selfie capture") { started = shadowOf(hub).nextStartedActivityForResult?.intent; started != null }
        assertEquals(SelfieCapturerActivity::class.java.name, started!!.component?.className)
        // The IDV client goes to the capture as a Parcelable under "client" and must carry the
        // test's token.
        assertEquals(token, started!!.getParcelableExtra<OnboardingClient>("client")!!.getUserToken())
    }

    /**
     * Registers a document of the given type and country through the client, then uploads one
     * image for each side given, waiting for each answer in turn.
     */
    private fun document(client: OnboardingClient, type: DocumentType, country: String, vararg sides: DocumentSide) {
        var answer: OnboardingClient.OnboardingResult? = null
        client.submitDocumentConfig(DocumentConfig(type, country)) { answer = it }
        waitFor("the document") { answer != null }
        // The cast throws if the server answered with anything but Success; document_id is read
        // from the answer's JSON content.
        val id = JSONObject((answer as OnboardingClient.OnboardingResult.Success).message.content).getString("document_id")
        for (side in sides) {
            // answer is reset before each side so that the wait tracks that side's own callback.
            answer = null
            // Three placeholder bytes stand in for the image.
            client.submitDocumentImage(byteArrayOf(1, 2, 3), side, id, callback = { answer = it })
            waitFor("the side") { answer != null }
        }
    }

    /**
     * Builds the hub's intent with a driving-licence stage issued in ITA, using the given stage
     * settings.
     */
    private fun hubIntent(stageConfig: DocumentStageConfig): android.content.Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ResultLauncher(host, OnboardingConfig.builder().withUserToken(token)
            .withDocument(DocumentType.DRIVERLICENSE, "ITA", stageConfig).build()).launch(7)
        // The hub's intent is the host's next plain-started activity.
        return shadowOf(host).nextStartedActivity
    }

    private fun hub(stageConfig: DocumentStageConfig): StatusActivity =
        Robolectric.buildActivity(StatusActivity::class.java, hubIntent(stageConfig)).setup().get()

    /**
     * Same as hub(stageConfig), but with any whole config.
     */
    private fun hub(config: OnboardingConfig): StatusActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ResultLauncher(host, config).launch(7)
        return Robolectric.buildActivity(StatusActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun rows(hub: StatusActivity): List<String> {
        val list = hub.findViewById<RecyclerView>(R.id.recycler_view)
        // A hidden list counts as no rows, which keeps the stage-list waits false while the hub is
        // still loading.
        if (list.visibility != View.VISIBLE) return emptyList()
        // An exact measure and layout at 1080×1920 makes the RecyclerView create its rows without
        // a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Each row's root must be a TextView, or the cast throws.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }
}
