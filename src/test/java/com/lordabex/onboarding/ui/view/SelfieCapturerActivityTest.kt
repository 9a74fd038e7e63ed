/*
 * Exercises the selfie capture screens under Robolectric with two fake cameras, the camera
 * permission granted and a client pointed at the stub server. One test hands a recorded file to
 * VideoCaptureViewModel and expects a single upload and an OK result. The challenge tests feed the
 * TextureView one frame and wait for ChallengeCaptureViewModel to set currentRect. They then move
 * the main looper's clock to check the thirty-second timeout, its restart after the screen
 * resumes, and that closing leaves no accelerometer listener. Every built controller is torn down
 * after each test.
 */
package com.lordabex.onboarding.ui.view

import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.status.ChallengeCaptureViewModel
import app.status.VideoCaptureViewModel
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
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.time.Duration

/** The IDV SDK's user token: the OCR token the app fetches for the logged-in user (v17/profile/ocr_provider_token). */
private fun ocrToken(): String { UserPreferences.get().ocrToken = ""; return ProfileRepository.create().fetchOcrToken().blockingGet()!!.token }

@RunWith(RobolectricTestRunner::class)
class SelfieCapturerActivityTest {

    private val screens = mutableListOf<ActivityController<*>>()

    /** The camera is one for the whole process: every screen that opened it lets it go. */
    @After
    fun closeScreens() {
        // runCatching absorbs failures from controllers a test has already destroyed itself, as
        // the accelerometer test does.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** The device's back (0) and front (1) cameras. */
    private fun cameras() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
    }

    /**
     * Flattens the hierarchy in pre-order, root first, so callers can filter it by type.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Both capture screens get the same extras: the client and the ADD_SELFIE process type.
     */
    private fun intent(cls: Class<*>, client: OnboardingClient) = Intent(RuntimeEnvironment.getApplication(), cls)
        .putExtra("client", client).putExtra("typeSelfieProcess", "ADD_SELFIE")

    @Test
    fun recordedSelfieVideoIsUploadedAndTheScreenReturnsTheResult() {
        val server = StubBackend.start()
        cameras()
        val login = StubBackend.login("+34600000001")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val client = OnboardingClient(server.baseUrl(), ocrToken(), "sdk", "1.0")
        val capture = Robolectric.buildActivity(SelfieCapturerActivity::class.java, intent(SelfieCapturerActivity::class.java, client)).setup().also { screens += it }
        val activity = capture.get()
        ShadowLooper.idleMainLooper()
        // the capture controller hands its finished recording to the screen's view model
        val video = File(activity.cacheDir, "selfie.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // ViewModelProvider on the activity returns the instance the screen already holds, so the
        // path reaches the screen's own view model.
        ViewModelProvider(activity)[VideoCaptureViewModel::class.java].onVideoRecorded(video.path)
        // The screen finishing marks the end of the upload; the result code is then read from the
        // finished activity.
        waitFor("the upload") { activity.isFinishing }

        assertEquals(listOf("video:2048"), server.idvUploads(login.id!!))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun challengeNotDoneWithinThirtySecondsShowsTheTimeoutError() {
        val server = StubBackend.start()
        cameras()
        val login = StubBackend.login("+34600000002")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val client = OnboardingClient(server.baseUrl(), ocrToken(), "sdk", "1.0")
        val capture = Robolectric.buildActivity(SelfieWithChallengeCapturerActivity::class.java,
            intent(SelfieWithChallengeCapturerActivity::class.java, client)).setup().visible().also { screens += it }
        val activity = capture.get()
        ShadowLooper.idleMainLooper()
        // the front camera's first frame
        val texture = views(activity.window.decorView).filterIsInstance<TextureView>().single()
        // A SurfaceTexture is attached by hand so the listener receives a non-null texture.
        texture.setSurfaceTexture(SurfaceTexture(0))
        texture.surfaceTextureListener!!.onSurfaceTextureUpdated(texture.surfaceTexture!!)
        val viewModel = ViewModelProvider(activity)[ChallengeCaptureViewModel::class.java]
        // currentRect turns non-null once the challenge is shown, and the test counts the thirty
        // seconds from here.
        waitFor("the challenge") { viewModel.currentRect != null }

        // At 29 s there is no message yet. Another 2 s brings the clock to 31 s, past thirty, and
        // the timeout error's title becomes the first part of the message event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(null, viewModel.messageEvents.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(activity.getString(R.string.error_title_challenge_timeout), viewModel.messageEvents.value!!.first)
    }

    /** Back on the challenge after leaving it, the challenge's thirty seconds start again: the time of the first run gives no timeout error. */
    @Test
    fun challengeResumedStartsItsThirtySecondsAgain() {
        val server = StubBackend.start()
        cameras()
        StubBackend.login("+34600000002")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val client = OnboardingClient(server.baseUrl(), ocrToken(), "sdk", "1.0")
        val capture = Robolectric.buildActivity(SelfieWithChallengeCapturerActivity::class.java,
            intent(SelfieWithChallengeCapturerActivity::class.java, client)).setup().visible().also { screens += it }
        val activity = capture.get()
        val viewModel = ViewModelProvider(activity)[ChallengeCaptureViewModel::class.java]
        fun firstFrame() {
            // After the restart the hierarchy holds two TextureViews, and the frame goes to the
            // one last in traversal order. On the first run last() is the only one.
            val texture = views(activity.window.decorView).filterIsInstance<TextureView>().last()
            texture.setSurfaceTexture(SurfaceTexture(0))
            texture.surfaceTextureListener!!.onSurfaceTextureUpdated(texture.surfaceTexture!!)
        }
        ShadowLooper.idleMainLooper()
        firstFrame()
        waitFor("the challenge") { viewModel.currentRect != null }
        // Twenty of the thirty seconds pass before the screen is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))

        // Takes the activity through pause, stop, restart, start and resume, the callbacks of
        // leaving the screen and coming back.
        capture.pause().stop().restart().start().resume()
        activity.window.decorView.requestLayout()
        waitFor("the camera opened again") { views(activity.window.decorView).filterIsInstance<TextureView>().size == 2 }
        firstFrame()
        // 20 s before plus 15 s now is 35 s, past thirty. If the timer started again on resume,
        // only 15 s count, so no message is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(null, viewModel.messageEvents.value)
    }

    /** Back on the challenge, with the phone's accelerometer: once the screen is gone no accelerometer listener is left. */
    @Test
    fun closedChallengeLeavesNoAccelerometerListener() {
        val server = StubBackend.start()
        cameras()
        StubBackend.login("+34600000002")
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        // The accelerometer is added before the screen is built, so there is a sensor for the
        // screen to register with.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val client = OnboardingClient(server.baseUrl(), ocrToken(), "sdk", "1.0")
        val capture = Robolectric.buildActivity(SelfieWithChallengeCapturerActivity::class.java,
            intent(SelfieWithChallengeCapturerActivity::class.java, client)).setup().visible().also { screens += it }
        val activity = capture.get()
        ShadowLooper.idleMainLooper()
        val texture = views(activity.window.decorView).filterIsInstance<TextureView>().single()
        texture.setSurfaceTexture(SurfaceTexture(0))
        texture.surfaceTextureListener!!.onSurfaceTextureUpdated(texture.surfaceTexture!!)
        waitFor("the challenge") { ViewModelProvider(activity)[ChallengeCaptureViewModel::class.java].currentRect != null }

        activity.onBackPressed()
        waitFor("the screen closed") { activity.isFinishing }
        // The controller stays in `screens`, so closeScreens later runs this teardown a second
        // time inside runCatching.
        capture.pause().stop().destroy()
        assertEquals(emptyList<Any>(), sensors.listeners)
    }
}
