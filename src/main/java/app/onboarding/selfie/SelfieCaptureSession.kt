/*
 * Runs one selfie capture session: it opens a front camera preview, hands frames to a presenter
 * while a detecting state is active, and reports progress, errors and results to a
 * SelfieSessionDelegate. State moves from DETECTING_FACE to DETECTING_DOCUMENT when the face stage
 * succeeds, then to PAUSE when document detections are ready or the 30 s timer expires. The
 * presenter and timer exist only after onCameraReady, so frames and rect updates before then are
 * ignored. Detector and camera failures are published as analytics events tagged with a
 * per-session UUID, and release stops the timer, the active stage and the camera.
 */
package app.onboarding.selfie

import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import analytics.event.Event2
import analytics.event.EventPublisher
import analytics.event.PublisherRegistry
import camera.CameraFacing
import camera.CameraListener
import camera.CameraPreview
import camera.CameraType
import camera.CameraViewFactory
import camera.CameraViewFactoryApi
import com.melletix.R
import com.lordabex.onboarding.data.PercentageRect
import com.lordabex.onboarding.events.onboarding.CameraFailed
import com.lordabex.onboarding.events.onboarding.DetectorHasFailed
import com.lordabex.onboarding.events.onboarding.SelfieCapturerStage.DocumentTriggerActivated
import com.lordabex.onboarding.events.onboarding.SelfieCapturerStage.SelfieTriggerActivated
import com.lordabex.onboarding.events.onboarding.Tools.DetectionsRegister
import com.lordabex.onboarding.events.onboarding.Tools.FeedbackRegister
import com.google.mlkit.common.MlKitException
import docscan.onboarding.DocscanHelper
import face.guide.ScreenSize as CanvasSize
import onboarding2.OnboardingClient
import java.util.HashMap
import java.util.UUID

class SelfieCaptureSession(
    val context: Context,
    private val onboardingClient: OnboardingClient,
    previewLayout: FrameLayout,
    private val orchestratorDelegate: SelfieSessionDelegate,
) : CameraListener,
    SelfieCaptureDelegate {

    /**
     * Gates onImageCaptured: only the two detecting states forward frames, and PAUSE drops them.
     */
    private var state = SelfieState.DETECTING_FACE

    private var camera: CameraPreview?
    private val cameraProvider: CameraViewFactoryApi

    private var eventSink: EventPublisher?

    private var detector: SelfieCapturePresenter? = null
    /**
     * Set in onCameraReady from the camera's image size, and read again when the face stage
     * succeeds.
     */
    private var imageResolution: CanvasSize? = null

    /**
     * Random per session, so the face, document and camera-failure events it tags can be matched
     * to each other.
     */
    private var sessionId: String = UUID.randomUUID().toString()

    /**
     * This is a 30 s limit checked every 250 ms. If it runs out, frames stop, any recorded video
     * is cleared and a timeout error is shown. It is cancelled when the document stage
     * completes or the session is released.
     */
    private val challengeTimer = object : CountDownTimer(30000L, 250L) {
        override fun onFinish() {
            // The current stage is stopped before state becomes PAUSE, so the stage that was
            // running is the one shut down.
            detector?.stopStage(state)
            state = SelfieState.PAUSE
            val videoPath: String? = camera?.getVideoKey()
            if (videoPath != null) {
                DocscanHelper.clearVideo(videoPath)
            }
            orchestratorDelegate.showError(
                context.getString(R.string.error_title_challenge_timeout), context.getString(
                    R.string.error_subtitle_challenge_timeout
                )
            )
        }

        override fun onTick(millisUntilFinished: Long) {
            // Updated every 250 ms, so elapsed times derived from it are accurate to about one
            // tick.
            remainingTime = millisUntilFinished
        }
    }

    private var remainingTime = 30000L
    private var time = 0

    init {
        eventSink = PublisherRegistry.getInstance()
        cameraProvider = CameraViewFactory()
        // The session registers itself as the listener, so camera readiness, frames and errors
        // come back to the overrides below.
        camera = cameraProvider.createCameraView(
            CameraType.TEXTURE_CAMERA,
            context,
            this,
            previewLayout
        )
    }

    override fun onImageCaptured(data: Bitmap, rotation: Int) {
        when (state) {
            SelfieState.DETECTING_FACE, SelfieState.DETECTING_DOCUMENT ->
                detector?.processFrame(data, state)

            else -> Unit
        }
    }

    override fun onCameraReady() {
        // If the preview does not start, no presenter or timer is created and the session stays
        // idle.
        val canCameraPreviewStart = camera?.startPreview(CameraFacing.FRONT_CAMERA)

        if (canCameraPreviewStart == true) {
            camera?.isAvailable(context)

            // The !! operators throw if the camera is null at this point.
            imageResolution = CanvasSize(camera?.imageResolutionWidth!!, camera?.imageResolutionHeight!!)

            detector = SelfieCapturePresenter(
                context,
                imageResolution!!,
                this
            )
            orchestratorDelegate.onCameraReady()
            orchestratorDelegate.onCaptureStarted()
            // The 30 s limit starts counting only once the presenter exists and the delegate knows
            // capture has begun.
            challengeTimer.start()
        }
    }

    override fun onCameraError() {
    }

    override fun showFeedback(feedback: String, showCheckIcon: Boolean) {
        orchestratorDelegate.showMessage(feedback, showCheckIcon)
    }

    override fun onFaceError(error: Exception) {
        val stackTrace = Log.getStackTraceString(error)
        eventSink?.publish(DetectorHasFailed(stackTrace))

        // An MlKitException with code 5 is still published but does not trigger the technical
        // error screen.
        if (error is MlKitException && error.errorCode == 5) {
            return
        }

        orchestratorDelegate.showError(
            context.getString(R.string.error_title_technical), context.getString(
                R.string.error_subtitle_technical
            )
        )
    }

    override fun onSuccess(detectionsRegister: DetectionsRegister, feedbackRegister: FeedbackRegister) {
        eventSink?.let {
            val detectionsActivatedEvent = SelfieTriggerActivated(
                sessionId,
                detectionsRegister?.detectionsCounter ?: HashMap(),
                feedbackRegister?.getFeedback() ?: listOf(HashMap())
            )
            it.publish(detectionsActivatedEvent)
        }
        // Elapsed face-stage time in ms; for example, remainingTime 18250 gives 30000 - 18250 =
        // 11750.
        time =
            (30000L - remainingTime).toInt()
        detector?.stopStage(state)
        // The face stage is stopped and the delegate gets the resolution before frames start going
        // to the document stage.
        orchestratorDelegate.onResolutionReady(imageResolution!!)
        state = SelfieState.DETECTING_DOCUMENT
    }

    override fun onDocumentError(error: Exception) {
        val stackTrace = Log.getStackTraceString(error)
        eventSink?.publish(DetectorHasFailed(stackTrace))

        orchestratorDelegate.showError(
            context.getString(R.string.error_title_technical), context.getString(
                R.string.error_subtitle_technical
            )
        )
    }

    override fun onDetectionsReady(detectionsRegister: DetectionsRegister) {
        // PAUSE is set first, so frames arriving now are dropped.
        state = SelfieState.PAUSE

        eventSink?.let {
            val detectionsActivatedEvent = DocumentTriggerActivated(
                sessionId,
                detectionsRegister?.detectionsCounter ?: HashMap()
            )
            it.publish(detectionsActivatedEvent)
        }

        // Cancelling here keeps the timeout from clearing the video or showing an error after a
        // successful capture.
        challengeTimer.cancel()
        detector?.stopStage(SelfieState.DETECTING_DOCUMENT)
        // Throws if the camera or its video key is null; the key is what onPhotoSaved later
        // receives as savedAt.
        val savedAt: String = camera?.getVideoKey()!!
        scheduleSave(savedAt)
    }

    override fun onDataReceived(data: ByteArray?, rotation: Int) {
        // Do nothing
    }

    override fun onErrorOccurred(errorType: CameraListener.ErrorType, errorMessage: String) {
        eventSink?.publish(CameraFailed(sessionId, errorMessage))
    }

    /**
     * The timer is cancelled first, so its onFinish cannot run after the camera is finished.
     */
    fun release() {
        challengeTimer.cancel()
        detector?.stopStage(state)
        camera?.finish()
    }

    override fun onGuideStatus(isMasked: Boolean) {
        orchestratorDelegate.onAcceptanceChanged(isMasked)
    }

    fun setPercentageRect(percentageRect: PercentageRect) {
        // Has no effect until onCameraReady has created the presenter.
        detector?.applyPercentageRect(percentageRect)
    }

    override fun onStatusChanged(event: Event2) {
        eventSink?.publish(event)
    }

    private fun scheduleSave(savedAt: String) {
        // Runs on the main thread 2 s after document detection, passing the face-stage time and a
        // fixed total of 1300.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                orchestratorDelegate.onPhotoSaved(savedAt, time, 1300)
            },
            2000L
        )
    }
}
