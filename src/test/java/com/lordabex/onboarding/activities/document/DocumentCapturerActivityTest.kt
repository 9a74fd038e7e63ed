/*
 * Runs the document capture path end to end under Robolectric. The intermediate document stage is
 * started with the extras it needs, its front-side click starts DocumentCapturerActivity, and that
 * screen is built from the intent the stage started. Manual capture is chosen, one uniform frame
 * is fed in and sent. The stub server is then expected to record only the ID card's front side for
 * the logged-in user. Each built capture controller goes into `screens`, so closeScreens tears it
 * down after the test.
 */
package com.lordabex.onboarding.activities.document

import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.api.result.DocumentConfig
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.onboarding.view.CanvasButton
import com.google.gson.Gson
import com.lordabex.onboarding.data.ClientConfig
import com.melletix.R
import onboarding2.OnboardingClient
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The IDV SDK's user token: the OCR token the app fetches for the logged-in user (v17/profile/ocr_provider_token). */
private fun ocrToken(): String { UserPreferences.get().ocrToken = ""; return ProfileRepository.create().fetchOcrToken().blockingGet()!!.token }

@RunWith(RobolectricTestRunner::class)
class DocumentCapturerActivityTest {

    private val screens = mutableListOf<ActivityController<*>>()

    /** The camera is one for the whole process: every screen that opened it lets it go. */
    @After
    fun closeScreens() {
        // runCatching keeps a controller that is already finished, or that fails on the way down,
        // from stopping the others or failing the test during teardown.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** The device's back (0) and front (1) cameras. */
    private fun cameras() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when none matches.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun frontSideTakenByHandFromTheDocumentStageIsUploaded() {
        val server = StubBackend.start()
        cameras()
        val login = StubBackend.login("+34600000001")
        // The login must come first, since ocrToken() fetches the token for the logged-in user.
        val client = OnboardingClient(server.baseUrl(), ocrToken(), "sdk", "1.0")
        // as OnboardingDocumentStage.launchDocumentStage starts the stage
        val stageIntent = Intent(RuntimeEnvironment.getApplication(), IntermediateDocumentStageActivity::class.java)
            .putExtra("clientConfig", Gson().toJson(ClientConfig(listOf("ai_document_detector"))))
            .putExtra("documentConfig", DocumentConfig(DocumentType.IDCARD, "ESP"))
            .putExtra("client", client)
            .putExtra("documentStageConfig", DocumentStageConfig(hasManualFallback = true))
            .putExtra("askForPermission", false)
        val stage = Robolectric.buildActivity(IntermediateDocumentStageActivity::class.java, stageIntent).setup().get()
        // The stage shows its progress bar while it gets the document id, and the test waits for
        // the bar to go before clicking a side.
        waitFor("the document id") { stage.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE }
        stage.onFrontSideClicked(stage.findViewById(R.id.front_side))
        // Robolectric records the started activity without launching it, so the capture screen is
        // built from this intent by hand.
        val started = shadowOf(stage).nextStartedActivityForResult

        val capture = Robolectric.buildActivity(DocumentCapturerActivity::class.java, started.intent).setup().visible().also { screens += it }
        val activity = capture.get()
        ShadowLooper.idleMainLooper()
        // No Play services here: the screen falls back to manual capture.
        find(activity.window.decorView, CanvasButton::class.java)!!.performClick()
        val width = 640
        val height = 480
        // The array has a YUV 4:2:0 frame's size, one luma byte per pixel plus half as much
        // chroma: 640 × 480 × 3 / 2 = 460,800 bytes, all set to 100.
        activity.onDataReceived(ByteArray(width * height * 3 / 2) { 100.toByte() }, 0)
        // Advances the paused main looper's clock by 200 ms, so work delayed after the frame runs
        // before sending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        activity.findViewById<View>(R.id.onboardingSendButton).performClick()
        waitFor("the upload") { server.idvDocumentSides(login.id!!).isNotEmpty() }

        assertEquals(listOf("idcard:front"), server.idvDocumentSides(login.id!!))
    }
}
