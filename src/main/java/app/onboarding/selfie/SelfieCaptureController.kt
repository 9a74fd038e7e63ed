/*
 * Drives a front-camera selfie capture. Camera frames arrive in onDataReceived and are routed by
 * captureState.stage: to the face detector for feedback, into a frame buffer that is muxed into an
 * H.264 video once full, or to a single acceptance check. The detector's trigger, or a manual
 * press, pauses routing. If the camera reports itself available, it starts a countdown that stores
 * the camera's video key; otherwise it switches to buffering frames. Outcomes go to the
 * OrchestratorDelegate and analytics go to the shared publisher. onCameraReady must finish before
 * frames are processed, because it sets up the metadata, buffer and detector.
 */
package app.onboarding.selfie

import analytics.event.Event2
import analytics.event.EventPublisher
import analytics.event.PublisherRegistry
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.FrameLayout
import app.frames.FrameBuffer
import app.media.EncoderConfig
import app.media.MuxerListener
import app.media.VideoMuxer
import com.melletix.R
import camera.CameraFacing
import camera.CameraListener
import camera.CameraPreview
import camera.CameraType
import camera.CameraViewFactory
import camera.CameraViewFactoryApi
import camera.MediaFiles
import com.lordabex.onboarding.events.new_.selfiecapture.debug.SelfieFaceDetectorFailed
import com.lordabex.onboarding.events.new_.selfiecapture.debug.SelfieFeedback
import com.lordabex.onboarding.events.new_.selfiecapture.debug.SelfieVideoStartFailed
import com.lordabex.onboarding.events.new_.selfiecapture.debug.SelfieVideoStarted
import com.lordabex.onboarding.events.onboarding.CameraFailed
import com.lordabex.onboarding.events.onboarding.DetectorHasFailed
import com.lordabex.onboarding.events.onboarding.MediaCodecActivated
import com.lordabex.onboarding.events.onboarding.MediaCodecFailed
import com.lordabex.onboarding.events.onboarding.SelfieCapturerStage.ManualButtonPressed
import com.lordabex.onboarding.events.onboarding.SelfieCapturerStage.SelfieTriggerActivated
import com.lordabex.onboarding.events.onboarding.Tools.DetectionsRegister
import com.lordabex.onboarding.events.onboarding.Tools.FeedbackRegister
import face.guide.ScreenSize as CanvasSize
import onboarding2.OnboardingClient
import vision.processing.FrameMetadata
import java.io.File
import java.util.UUID

class SelfieCaptureController(
    val context: Context,
    private val cameraPreview: FrameLayout,
    private val onboardingClient: OnboardingClient,
    private val orchestratorDelegate: OrchestratorDelegate,
) : CameraListener, SelfieCaptureListener {

    /**
     * Both are assigned only in onCameraReady; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var frameMetadata: FrameMetadata
    private lateinit var imagesContainer: FrameBuffer

    /**
     * Stays null until the preview starts, so detector calls made earlier are skipped through the
     * safe calls.
     */
    private var detector: SelfieCapturer? = null

    /**
     * Random per controller and attached to trigger and camera-failure events so they can be
     * grouped by session.
     */
    private val sessionId: String = UUID.randomUUID().toString()

    val captureState = CaptureState()

    //* Events Sink *//
    private var eventSink: EventPublisher? = PublisherRegistry.getInstance()

    //* Camera *//
    private val camera: CameraViewFactoryApi = CameraViewFactory()
    /**
     * Built at construction with the Camera1 backend and this controller as listener, so camera
     * callbacks such as onCameraReady and onDataReceived come back here.
     */
    private var cameraInstance: CameraPreview? =
        camera.createCameraView(CameraType.ANDROID_CAMERA1, context, this, cameraPreview)

    //* Recording Limiter*//
    private var throttle: CountdownTimer? = CountdownTimer(
        timeVideoRecorderTimer = 1.2
    )

    override fun onImageCaptured(data: Bitmap, quality: Int) = TODO("Not yet implemented")

    //#region = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    //  CAMERA STATES
    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    override fun onCameraReady() {
        // Setup runs only when startPreview on the front camera returns true; otherwise nothing is
        // created and the delegate is not told.
        cameraInstance?.let { camera ->
            val cameraProperties = camera.startPreview(CameraFacing.FRONT_CAMERA)
            if (cameraProperties) {

                // The detector's canvas uses the camera image resolution, not the size of the
                // preview view.
                val canvasSize = CanvasSize(camera.imageResolutionWidth, camera.imageResolutionHeight)

                // Must run before the buffer and detector are built, since both take
                // frameMetadata.
                buildFrameMetadata()

                imagesContainer = FrameBuffer(
                    context = context,
                    frameMetadata = frameMetadata,
                )

                detector = SelfieCapturer(
                    context,
                    canvasSize,
                    frameMetadata,
                    this
                )

                // Called last, so the detector already exists when the delegate reacts.
                orchestratorDelegate.onCameraReady()
            }
        }
    }

    override fun onCameraError() {}

    //#region = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    //  CAPTURING SESSION
    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    override fun onError(error: Exception) {
        // The same stack trace goes out under two event types before the delegate hears of the
        // failure.
        eventSink?.publish(DetectorHasFailed(Log.getStackTraceString(error)))
        eventSink?.publish(SelfieFaceDetectorFailed(Log.getStackTraceString(error)))
        orchestratorDelegate.onDetectionFailed()
    }

    /**
     * Reached from the detector or from onManualCapture; null registers are published as an empty
     * map and a list holding one empty map.
     */
    override fun onFaceTriggerActivated(
        detectionsRegister: DetectionsRegister?,
        feedbackRegister: FeedbackRegister?
    ) {

        eventSink?.publish(
            SelfieTriggerActivated(
                sessionId,
                detectionsRegister?.detectionsCounter
                    ?: HashMap(),
                feedbackRegister?.getFeedback()
                    ?: listOf(HashMap())
            )
        )

        eventSink?.publish(com.lordabex.onboarding.events.new_.selfiecapture.debug.SelfieTriggerActivated())

        // Set first so frames arriving during the countdown are dropped by onDataReceived.
        captureState.stage = CaptureStage.PAUSE

        // An available camera records through the countdown; otherwise the video is built from
        // preview frames.
        if (cameraInstance?.isAvailable(context)!!) {
            eventSink?.publish(SelfieVideoStarted())
            // After recording, the video key becomes the stored path. If pauseCapture already
            // finalized the session, that video is delivered; otherwise exactly one more frame is
            // sent for acceptance.
            throttle?.start {
                captureState.recordVideoPath(cameraInstance?.getVideoKey()!!)
                when (captureState.isFinalized) {
                    true -> orchestratorDelegate.onVideoRecorded(captureState.videoPath)
                    false -> {
                        captureState.stage = CaptureStage.LAST_FACE_DETECTION
                        cameraInstance?.isReady()
                    }
                }
            }
        } else {
            eventSink?.publish(SelfieVideoStartFailed())
            // Following frames go to recordVideo until the buffer is full.
            captureState.stage = CaptureStage.BUILDING_CODEC_VIDEO
        }
    }

    override fun showFeedback(text: String, enabled: Boolean) =
        orchestratorDelegate.showHint(text, enabled)

    /**
     * Null frames are dropped, and PAUSE ignores every frame.
     */
    override fun onDataReceived(data: ByteArray?, quality: Int) {
        if (data == null) return
        when (captureState.stage) {
            CaptureStage.DETECTING_FACE -> detector?.processFrameForFeedback(data)
            CaptureStage.BUILDING_CODEC_VIDEO -> recordVideo(data)
            CaptureStage.LAST_FACE_DETECTION -> {
                // Switched back to PAUSE before the check, so only one frame is examined even if
                // more arrive meanwhile.
                captureState.stage = CaptureStage.PAUSE
                detector?.processFrameForAcceptance(data)
            }
            else -> Unit
        }
    }

    /**
     * A rejected first recording (recordCount 1) resumes detection; once recordCount is 2 or more,
     * the current video is delivered even when rejected.
     */
    override fun onAcceptanceChanged(accepted: Boolean) {
        if (accepted || captureState.recordCount > 1)
            orchestratorDelegate.onVideoRecorded(captureState.videoPath)
        else
            resumeFaceDetection()
    }

    //#region = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    //  EVENTS
    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    override fun onErrorOccurred(
        errorType: CameraListener.ErrorType,
        errorDescription: String
    ) {
        // Camera errors are published under two event types; the delegate is not notified.
        eventSink?.publish(CameraFailed(sessionId, errorDescription))
        eventSink?.publish(com.lordabex.onboarding.events.new_.common.debug.CameraFailed(errorDescription))
    }

    /**
     * Status events from the camera layer are forwarded to the publisher unchanged.
     */
    override fun onStatusChanged(event: Event2) {
        eventSink?.publish(event)
    }

    //#region = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    //  UTILS
    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    fun onManualCapture() {
        // A manual press skips face detection and runs the same trigger path as the detector.
        eventSink?.publish(ManualButtonPressed())
        onFaceTriggerActivated()
    }

    fun stopCapture() {
        // Publishes the detector's accumulated counters and feedback, with empty placeholders if
        // there is no detector, before pausing and finishing the camera.
        eventSink?.publish(
            SelfieFeedback(
                detector?.detectionsRegister?.detectionsCounter
                    ?: HashMap(),
                detector?.feedbackRegister?.getFeedback()
                    ?: listOf(HashMap())
            )
        )
        cameraInstance?.pause()
        cameraInstance?.finish()
    }

    /**
     * Clears the detector's valid-frame count and returns to detection. If pauseCapture has
     * finalized the session, the delegate is also told that detection failed.
     */
    fun resumeFaceDetection() {
        detector?.resetValidFrames()
        captureState.stage = CaptureStage.DETECTING_FACE
        if (captureState.isFinalized) {
            orchestratorDelegate.onDetectionFailed()
        }
    }

    /**
     * A countdown that finishes after this delivers its video directly, and resumeFaceDetection
     * reports failure.
     */
    fun pauseCapture() {
        captureState.stage = CaptureStage.PAUSE
        captureState.isFinalized = true
    }

    /**
     * Each frame is appended with the shared metadata. Once the buffer reports full, routing
     * pauses and every buffered frame is encoded into one file.
     */
    private fun recordVideo(bs: ByteArray) {
        imagesContainer.addFrame(bs, frameMetadata)

        if (imagesContainer.isFull()) {
            // Stops more frames from being added while encoding runs.
            captureState.stage = CaptureStage.PAUSE

            eventSink?.publish(MediaCodecActivated(1))
            eventSink?.publish(MediaCodecActivated(2))

            val file = MediaFiles.createOutputFile(2, context)

            // Uses the camera's resolution, H.264 ("video/avc") and 10 frames per second; the
            // other positional values are passed as given.
            VideoMuxer(context, file).also { muxer ->
                muxer.configure(
                    EncoderConfig(
                        outputFile = file,
                        videoWidth = cameraInstance!!.imageResolutionWidth,
                        videoHeight = cameraInstance!!.imageResolutionHeight,
                        "video/avc",
                        1,
                        frameRate = 10f,
                        3000000
                    )
                )
                // Attached before mux starts, so both outcomes reach this listener.
                muxer.setListener(object : MuxerListener {
                    override fun onError(error: Throwable) {
                        eventSink?.publish(
                            MediaCodecFailed(
                                Log.getStackTraceString(
                                    error
                                )
                            )
                        )
                        // Buffered frames are deleted after both failure and success.
                        imagesContainer.deleteFrames()
                        orchestratorDelegate.showError(
                            context.getString(R.string.onboarding_error_title_technical),
                            context.getString(R.string.onboarding_error_subtitle_technical)
                        )
                    }

                    override fun onFinished(file: File) {
                        // The muxed file's path replaces any stored path and counts as a
                        // recording.
                        captureState.recordVideoPath(file.path)

                        orchestratorDelegate.onVideoRecorded(captureState.videoPath)
                        imagesContainer.deleteFrames()
                    }
                })
                // Encoding runs on a new thread, so recordVideo returns without waiting for it.
                Thread {
                    muxer.mux(imagesContainer)
                }.start()
            }
        }
    }

    private fun buildFrameMetadata() {
        // Height, width and rotation come from the camera, and facing is fixed at 1.
        frameMetadata = FrameMetadata.Builder()
            .setHeight(cameraInstance!!.imageResolutionHeight)
            .setWidth(cameraInstance!!.imageResolutionWidth)
            .setRotation(cameraInstance!!.hardwareOrientation)
            .setCameraFacing(1)
            .build()
    }

}
