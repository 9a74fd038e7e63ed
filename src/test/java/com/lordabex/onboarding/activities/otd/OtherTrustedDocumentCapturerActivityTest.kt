package com.lordabex.onboarding.activities.otd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.onboarding.view.CanvasButton
import com.melletix.R
import onboarding2.OnboardingClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OtherTrustedDocumentCapturerActivityTest {

    /** The device's back (0) and front (1) cameras. */
    private fun cameras() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
    }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    @Test
    fun twoPhotosBecomeATwoPagePdfThatIsUploaded() {
        val server = StubBackend.start()
        cameras()
        val login = StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, OtherTrustedDocumentCapturerActivity::class.java)
            .putExtra("client", OnboardingClient(server.baseUrl(), login.token!!, "sdk", "1.0"))
            .putExtra("category", "bank_statement")
        val capture = Robolectric.buildActivity(OtherTrustedDocumentCapturerActivity::class.java, intent).setup().visible()
        val activity = capture.get()
        ShadowLooper.idleMainLooper()
        val shutter = views(activity.window.decorView).filterIsInstance<CanvasButton>().single()
        for (shade in listOf(60, 200)) {
            activity.onDataReceived(ByteArray(640 * 480 * 3 / 2) { shade.toByte() }, 0)
            shutter.performClick()
        }
        views(activity.window.decorView).filterIsInstance<Button>()
            .single { it.text.toString() == activity.getString(R.string.otd_done) }.performClick()

        val viewerIntent = shadowOf(activity).nextStartedActivityForResult.intent
        capture.pause().stop()
        val viewer = Robolectric.buildActivity(OtherTrustedDocumentPDFViewerActivity::class.java, viewerIntent).setup().get()
        viewer.findViewById<View>(R.id.sendButton).performClick()
        waitFor("the upload") { viewer.isFinishing }

        assertEquals(listOf("pdf:2"), server.idvUploads(login.id!!))
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
    }
}
