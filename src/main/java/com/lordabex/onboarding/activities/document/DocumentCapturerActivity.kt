/*
 * Runs a camera screen that photographs one side of an identity document, uploads it through
 * OnboardingClient and returns the server result to the caller as the activity result. onCreate
 * reads the document, stage and client settings from the intent and arms a retry timer. onResume
 * creates the camera view, and its onCameraReady callback lays out the guides once and builds the
 * detector. In auto mode each preview frame goes to the detector, and a capture-ready detection
 * calls processCurrentFrame, whose response handler finishes with a check animation, advances the
 * progress bar or counts feedback toward an alert; in manual mode the shutter freezes the next
 * frame and Send uploads it. Flags shared by every path (isProcessing, isCanceled, isCapturing,
 * isChangingOrientation and whether alertDialog is showing) keep frames, uploads and alerts from
 * overlapping.
 */
package com.lordabex.onboarding.activities.document

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import analytics.event.Event2 as Event
import analytics.event.EventPublisher
import analytics.event.PublisherRegistry

import camera.CameraFacing
import camera.CameraListener
import camera.CameraPreview
import camera.CameraType
import camera.CameraViewFactory
import camera.CameraViewFactoryApi

import capture.CaptureMode

import onboarding2.OnboardingClient

import com.lordabex.onboarding.data.ClientConfig
import com.lordabex.onboarding.data.CredentialsType
import com.lordabex.onboarding.events.new_.common.action.BackPressed
import com.lordabex.onboarding.events.new_.doccapture.action.DocAutoRetried
import com.lordabex.onboarding.events.new_.doccapture.action.DocCaptureOrientationSwitched
import com.lordabex.onboarding.events.new_.doccapture.action.DocManualCaptured
import com.lordabex.onboarding.events.new_.doccapture.action.DocManualRetried
import com.lordabex.onboarding.events.new_.doccapture.action.DocManualStarted
import com.lordabex.onboarding.events.new_.doccapture.action.DocManualUploaded
import com.lordabex.onboarding.events.new_.doccapture.debug.DocAutoAlertShown
import com.lordabex.onboarding.events.new_.doccapture.debug.DocAutoSent
import com.lordabex.onboarding.events.new_.doccapture.debug.DocManualSent
import com.lordabex.onboarding.events.new_.doccapture.debug.PriveToHasFailed
import com.lordabex.onboarding.events.new_.doccapture.screen.DocCapture
import com.lordabex.onboarding.events.onboarding.DocumentCapturerStage.DocumentCapturerAlertActivated
import com.lordabex.onboarding.events.onboarding.DocumentCapturerStage.DocumentCapturerCanceled
import com.lordabex.onboarding.events.onboarding.DocumentCapturerStage.DocumentCapturerPaused
import com.lordabex.onboarding.events.onboarding.DocumentCapturerStage.DocumentCapturerPerformance
import com.lordabex.onboarding.events.onboarding.DocumentCapturerStage.DocumentManualCaptureSent
import com.lordabex.onboarding.events.onboarding.Tools.CapturerPerformanceRegister
import com.lordabex.onboarding.events.onboarding.Tools.DocumentDetectionsRegister
import com.lordabex.onboarding.events.onboarding.commands.OnboardingCommandCanceled
import com.lordabex.onboarding.events.onboarding.commands.OnboardingCommandFailed
import com.lordabex.onboarding.events.onboarding.commands.OnboardingCommandSucceed
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson

import detection.DetectionFailure
import detection.DetectionSuccess
import detection.DetectorHandle
import detection.DetectorRequest

import priveto.PriveToFactory

import vision.processing.FrameMetadata
import frame.FrameProcessor

import guides.GuideOrientation
import guides.GuideView
import face.guide.ScreenSize

import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.UUID

import kotlin.math.max
import kotlin.math.min

import app.api.result.ApiError
import app.api.result.ApiResult
import app.api.result.DocumentConfig
import app.api.result.DocumentProperties
import app.api.result.DocumentSide
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType

import com.melletix.R

import app.onboarding.selfie.OnboardingStep

import docscan.onboarding.DialogBuilder
import docscan.onboarding.DocumentLabels
import docscan.onboarding.FeedbackTracker
import docscan.onboarding.FeedbackType
import docscan.onboarding.FontApplier as FontUtils
import docscan.onboarding.FontWeight
import utils.RESULT_DOCUMENT_DISMISSED
import utils.RESULT_ONBOARDING_ERROR

import app.onboarding.view.CanvasButton

/**
 * Passed to createCameraView as context and listener. As a CameraListener it gets preview frames
 * in onDataReceived and readiness or failure in onCameraReady, onCameraError and onErrorOccurred,
 * and it forwards camera status events to the event bus unchanged.
 */
class DocumentCapturerActivity : AppCompatActivity(), CameraListener {

    /**
     * Built in initMaskView from guidesRatio. Its inner view supplies canvasSize and guidesRect,
     * which all layout maths in this class reads.
     */
    private var mUXDocumentMaskView: GuideView? = null
    /**
     * Counts upload statuses and error kinds. resetCounters runs on a 206 response and on alert
     * Retry, and its limit properties decide when an auto-mode alert appears.
     */
    private val presenter = FeedbackTracker(this)
    /**
     * Guide rectangle in on-screen view coordinates, used to place the hint image, progress bar
     * and check animation.
     */
    private lateinit var documentGuidesDisplayRect: Rect
    /**
     * The same guides mapped into camera image pixels by updateCanvasRects, and passed to the
     * detector request.
     */
    private lateinit var documentGuidesCameraRect: Rect
    private lateinit var guidesOrientation: GuideOrientation
    private lateinit var documentProperties: DocumentProperties
    private lateinit var canvasSize: ScreenSize
    private lateinit var flashButton: Button
    private lateinit var sendButton: Button
    private lateinit var retryButton: Button
    private lateinit var shutterButton: CanvasButton
    /**
     * True only while switchGuideOrientation runs. Frames, uploads and auto-mode error alerts are
     * ignored during that time.
     */
    private var isChangingOrientation = false
    private var cameraViewFactory: CameraViewFactoryApi? = null
    /**
     * One builder reused through create() by most alerts, while buildErrorAlert swaps in a fresh
     * one. Its isShowing flag also stops frame handling and detection alerts.
     */
    private var alertDialog: DialogBuilder? = DialogBuilder(this)
    /**
     * Starts in auto. showManualCaptureUi and the alert's manual button set it to manual, and no
     * code here sets it back.
     */
    var captureMode: CaptureMode = CaptureMode.auto
    private var detectorHandle: DetectorHandle? = null
    /**
     * Handler() binds to the looper of the thread that builds the activity. It posts mRunnable
     * after retryTimeoutMs.
     */
    private val retryHandler = Handler()
    /**
     * Counts detector failures over the activity's life and is never reset, so the failure event
     * fires only when it reaches maxDetectorFailures.
     */
    private var detectorFailures = 0
    /**
     * Built once by buildFrameMetadata from the camera resolution and hardware orientation. Frame
     * encoding, bitmap conversion and the detector request all use it.
     */
    internal lateinit var currentFrameMetadata: FrameMetadata
    /**
     * Overwritten in onCreate from documentProperties. A value above 1.0 selects vertical guides.
     */
    private var guidesRatio = 0.64f
    /**
     * The camera-space guides widened by a 3% margin in computeCameraGuides, and sent with each
     * upload as the bounding box.
     */
    internal lateinit var captureRegionRect: Rect
    private var cameraView: CameraPreview? = null
    private var cameraContainer: FrameLayout? = null
    /**
     * Set by the shutter click and consumed by the next onDataReceived call in manual mode, which
     * freezes that frame.
     */
    private var captureRequested = false
    internal var messageView: TextView? = null
    /**
     * Latest raw preview frame. In manual mode it stops changing once isCapturing is set, so Send
     * uploads the frozen frame.
     */
    private lateinit var currentFrame: ByteArray
    private var isViewInitialized = false
    private val detectionsRegister = DocumentDetectionsRegister()
    private val performanceRegister = CapturerPerformanceRegister()
    private var showDismissButton = false
    /**
     * Defaults to FaceTextPriveToService and switches to the ML Kit implementation in initDetector
     * when the client has the ai_document_detector feature.
     */
    var detectorServiceType = PriveToFactory.Implementation.FaceTextPriveToService
        private set
    private var isFlashOn = false
    private var documentHintImage: ImageView? = null
    private lateinit var capturedImageView: ImageView
    internal lateinit var progressBar: ProgressBar
    /**
     * Progress bar value from 0 to 100. startProgressLoop moves it toward the cap set by
     * progressStage.
     */
    private var progressValue = 0
    /**
     * 0 leaves the bar still, 1 fills it to 33, 2 to 66 and 3 to 100. A 206 response adds one, and
     * a 200 or an already-existing document jumps to 3.
     */
    private var progressStage = 0
    private var isProgressLoopStarted = false
    private var detectorServiceClient: PriveToFactory? = null
    private val maxDetectorFailures = 4
    internal lateinit var documentSide: DocumentSide
    private lateinit var documentId: String
    private lateinit var captureTitle: TextView
    private lateinit var captureDescription: TextView
    private lateinit var captureCountry: TextView
    /**
     * Replaced from the stage config. The manual-capture button is offered from this many
     * detection alerts onward, and 0 never offers it.
     */
    private var maxAutoAttempts = 2
    private var hasManualFallback = false
    private var hasFlash = false
    /**
     * True from a Send tap until a manual retry resets it. While true, back presses are ignored
     * and onPause does not end the activity.
     */
    private var isUploading = false
    private var isOverlayFaded = false
    private lateinit var onboardingClient: OnboardingClient
    /**
     * Set when a manual frame is frozen. It blocks later frames from overwriting currentFrame
     * until resetCaptureUi clears it.
     */
    private var isCapturing = false
    /**
     * Set on a successful upload, on cancel and on back. It stops frame handling, further uploads,
     * hint redraws and detection alerts.
     */
    private var isCanceled = false
    /**
     * Set while an upload or a side reset is in flight, so at most one request runs at a time. The
     * response or reset callback clears it.
     */
    private var isProcessing = false
    internal var orientationSwitchable = false
    private var hasOnboardingCommands = false
    private var clientConfig: ClientConfig? = null
    /**
     * True while a hint image is shown. scheduleFadeOut fades only when true, and
     * updateDocumentOverlay won't rebuild the hint while it is true.
     */
    private var isOverlayShowing = false
    private var askForPermission = false
    /**
     * Becomes true once the permission queue is empty. onPause uses it to tell a permission prompt
     * apart from leaving the screen.
     */
    private var permissionsGranted = false
    private var hasExceededRetries = false
    /**
     * Set to true once alertCount reaches maxAutoAttempts, and it stays true, so every later
     * detection alert offers manual capture.
     */
    private var manualCaptureEnabled = false
    private var eventBus: EventPublisher? = PublisherRegistry.getInstance()
    /**
     * Random per activity instance. It ties this capture session's analytics events together.
     */
    private val sessionId: String = UUID.randomUUID().toString()
    /**
     * Counts detection alerts only and decides when manual capture is offered.
     */
    private var alertCount = 0
    /**
     * Counts every alert kind and is sent with each alert event as its order number.
     */
    private var alertSequence = 0
    private lateinit var documentConfig: DocumentConfig
    private lateinit var documentIssuingCountry: String
    private lateinit var imageViewCheckAnimation: ImageView
    /**
     * Queue of permissions still to request, kept in step with permissionIds: their heads are
     * removed together.
     */
    private val permissions = LinkedList<String>()
    private val permissionIds = LinkedList<Int>()
    /**
     * Starts true and becomes false only when ai_document_detector is on and Google Play services
     * is unavailable. In that case onCameraReady opens the manual capture UI at once.
     */
    private var useMlKitDetector = true

    /**
     * Reset after each upload response. The next detection time is measured from here to the
     * moment a frame is submitted.
     */
    private var startTimeMs = Date().time

    /**
     * Runs onDetectionCompleted. Posted 12 s after creation and re-posted by scheduleRetryTimer,
     * so a slow auto capture ends in a feedback alert.
     */
    private lateinit var mRunnable: Runnable

    /**
     * Main-looper handler that runs the endless progress loop. onDestroy clears all its posts.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private val onboardingCommandName = "addDocument"

    private val retryTimeoutMs = 12000

    /**
     * Must run after the camera view exists, because updateCanvasRects reads the camera
     * resolution. The mask is white at alpha 180 of 255.
     */
    private fun initMaskView() {
        mUXDocumentMaskView = GuideView(this, guidesRatio)
        mUXDocumentMaskView!!.setMaskColor(Color.argb(180, 255, 255, 255))
        updateCanvasRects()
    }

    private fun applyTextAppearance(context: Context, style: Int, view: TextView) {
        view.setTextAppearance(style)
    }

    /**
     * Does nothing unless the device reports a flash and the stage config allows a manual
     * fallback. The camera view call is picked by enabled.
     */
    private fun setFlashEnabled(enabled: Boolean) {
        if (hasFlash && hasManualFallback) {
            if (enabled) {
                cameraView?.release()
            } else {
                cameraView?.stop()
            }
        }
    }

    /**
     * Removing the callback first keeps at most one timer pending. In manual mode the timer is not
     * armed again.
     */
    private fun scheduleRetryTimer() {
        if (captureMode != CaptureMode.manual) {
            removeRetryCallback()
            retryHandler.postDelayed(mRunnable, retryTimeoutMs.toLong())
        }
    }

    private fun removeRetryCallback() {
        retryHandler.removeCallbacks(mRunnable)
    }

    /**
     * Only shows or hides the guide mask view. The camera preview itself is not touched here.
     */
    private fun setPreviewRunning(state: Boolean) {
        if (state) {
            mUXDocumentMaskView?.show()
        } else {
            mUXDocumentMaskView?.hide()
        }
    }

    /**
     * The check image is a square half the canvas width, centred on the guides. For a 1080-wide
     * canvas it is 540 px, offset 270 px left and up from the guide centre. The callback fires at
     * 1500 ms, after the 1000 ms scale-in has ended.
     */
    private fun showCheckAnimation(function: () -> Unit) {
        val desiredImageWidth = (0.5 * canvasSize.width).toInt()
        val halfWidth = (desiredImageWidth / 2).toFloat()
        imageViewCheckAnimation = ImageView(this).apply {
            setImageDrawable(getDrawable(R.drawable.score_check))
        }
        imageViewCheckAnimation.x = documentGuidesDisplayRect.exactCenterX() - halfWidth
        imageViewCheckAnimation.y = documentGuidesDisplayRect.exactCenterY() - halfWidth
        imageViewCheckAnimation.visibility = View.VISIBLE

        val params = ViewGroup.LayoutParams(desiredImageWidth, desiredImageWidth)
        addContentView(imageViewCheckAnimation, params)
        Handler().postDelayed({ function.invoke() }, 1500)
        val scaleAnimation = ScaleAnimation(
            0f, 1.0f,
            0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.43f
        ).apply {
            duration = 1000
        }
        imageViewCheckAnimation.startAnimation(scaleAnimation)
    }

    /**
     * Fades the hint image from opaque to clear over 1 s after delay ms, then sets it to GONE.
     * isOverlayShowing is cleared at the start, so a new hint may be drawn during the fade.
     */
    private fun animateCapturedFade(delay: Long) {
        isOverlayShowing = false
        isOverlayFaded = true
        val fadeAnim = AlphaAnimation(1f, 0f).apply {
            setInterpolator(AccelerateInterpolator())
            startOffset = delay
            duration = 1000
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    runOnUiThread {
                        documentHintImage?.visibility = View.GONE
                        isOverlayFaded = false
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        val fadeOutFrontAnimation = AnimationSet(false)
        fadeOutFrontAnimation.addAnimation(fadeAnim)
        documentHintImage?.startAnimation(fadeOutFrontAnimation)
    }

    /**
     * Needs documentSide, documentProperties, currentFrameMetadata and documentGuidesCameraRect,
     * so onCameraReady calls it last. The feature flag alone picks the ML Kit service, even when
     * useMlKitDetector is false.
     */
    private fun initDetector() {
        val detectorRequest = DetectorRequest(
            documentSide,
            documentProperties,
            currentFrameMetadata,
            documentGuidesCameraRect
        )

        if (clientConfig?.hasFeature("ai_document_detector") == true) {
            detectorServiceType = PriveToFactory.Implementation.MLKitPriveToService
        }
        detectorServiceClient = PriveToFactory(detectorServiceType)
        detectorHandle = DetectorHandle(detectorServiceClient!!.create(detectorRequest.toConfig(), this))
    }

    /**
     * Creates the view only when none exists. onPause clears the field, so onResume or onRestart
     * then builds a new camera inside cameraContainer.
     */
    private fun initCameraView() {
        if (cameraView == null) {
            cameraView = cameraViewFactory?.createCameraView(CameraType.ANDROID_CAMERA1, this, this, cameraContainer!!)
        }
    }

    /**
     * Throws if the camera view is null, so it runs only from onCameraReady after a successful
     * startPreview.
     */
    private fun buildFrameMetadata() {
        currentFrameMetadata = FrameMetadata.Builder()
            .height(cameraView?.imageResolutionHeight!!)
            .width(cameraView?.imageResolutionWidth!!)
            .rotation(cameraView?.hardwareOrientation!!)
            .format(0)
            .build()
    }

    override fun onStatusChanged(event: Event) {
        eventBus?.publish(event)
    }

    /**
     * Maps the guides from display to camera pixels. Example: canvas 720×1280 and camera 1080×2000
     * give a factor of 1.5; the scaled canvas height of 1920 leaves diff 40, so display top 400
     * becomes 640 and left 60 becomes 90. Each axis is rewritten only when its sizes differ;
     * otherwise the display values are copied unscaled.
     */
    private fun updateCanvasRects() {
        canvasSize = mUXDocumentMaskView!!.mUXDocumentView.canvasSize
        documentGuidesDisplayRect = mUXDocumentMaskView!!.mUXDocumentView.guidesRect
        documentGuidesCameraRect = Rect(
            documentGuidesDisplayRect.left,
            documentGuidesDisplayRect.top,
            documentGuidesDisplayRect.right,
            documentGuidesDisplayRect.bottom
        )
        // Scale factor from display coordinates to camera image coordinates
        val screenConverter = cameraView?.imageResolutionWidth!!.toFloat() / canvasSize.width
        if (canvasSize.height != cameraView?.imageResolutionHeight!!) {
            val diff = (cameraView?.imageResolutionHeight!! - canvasSize.height * screenConverter) / 2
            documentGuidesCameraRect.top = (documentGuidesDisplayRect.top * screenConverter).toInt() + diff.toInt()
            documentGuidesCameraRect.bottom = (documentGuidesDisplayRect.bottom * screenConverter).toInt() + diff.toInt()
        }

        if (cameraView?.imageResolutionWidth!! != canvasSize.width) {
            documentGuidesCameraRect.left = (documentGuidesDisplayRect.left * screenConverter).toInt()
            documentGuidesCameraRect.right = (screenConverter * documentGuidesDisplayRect.right).toInt()
        }
    }

    /**
     * Adds a margin of 3% of the camera width around the camera guides. For width 1080 the margin
     * is 32, so left 90 becomes 58 and right 1050 is clamped to 1080. Only left and right are
     * clamped; top and bottom are not.
     */
    private fun computeCameraGuides() {
        val extraMargin = (cameraView?.imageResolutionWidth!! * 0.03).toInt()
        val marginLeft = max(0, documentGuidesCameraRect.left - extraMargin)
        val marginTop = documentGuidesCameraRect.top - extraMargin
        val marginRight = min(cameraView?.imageResolutionWidth!!, documentGuidesCameraRect.right + extraMargin)
        val marginBottom = documentGuidesCameraRect.bottom + extraMargin

        captureRegionRect = Rect(marginLeft, marginTop, marginRight, marginBottom)
    }

    /**
     * Returns to the shutter state: hides Send and Retry, removes the frozen image so frames flow
     * again, hides the hint and ends in showManualCaptureUi, so the mode is always manual
     * afterward.
     */
    private fun resetCaptureUi() {
        if (hasManualFallback && hasFlash) {
            updateFlashBackground()
            setFlashEnabled(isFlashOn)
        }
        isCapturing = false
        sendButton.visibility = View.INVISIBLE
        retryButton.visibility = View.INVISIBLE
        if (::capturedImageView.isInitialized) {
            cameraContainer?.removeView(capturedImageView)
        }
        documentHintImage?.visibility = View.GONE
        showManualCaptureUi()
    }

    /**
     * Cancels the retry timer and hides the message, logo and progress bar. It shows the
     * orientation buttons, fades the hint after 2 s and builds a new shutter button on each call.
     */
    private fun showManualCaptureUi() {
        captureMode = CaptureMode.manual
        removeRetryCallback()
        messageView?.visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.logoFooter).visibility = View.INVISIBLE
        progressBar.visibility = View.INVISIBLE
        setConstraintLayoutVisibility(View.VISIBLE)
        scheduleFadeOut(2000)
        shutterButton = CanvasButton(this, canvasSize, orientationSwitchable)

        // The click only requests a capture. The next frame in onDataReceived is frozen and shown,
        // while finishCapture swaps the controls for Send and Retry.
        shutterButton.setOnClickListener {
            eventBus?.publish(DocManualCaptured())
            captureRequested = true
            finishCapture()
        }

        if (hasManualFallback && hasFlash) {
            initFlashButtonSetup()
        }
    }

    /**
     * Encodes the current frame and uploads it. It returns early during an upload, after cancel or
     * success, mid-orientation change or while an alert is up, so overlapping detections produce
     * one request.
     */
    private fun processCurrentFrame() {
        if (isProcessing || isCanceled || isChangingOrientation || alertDialog?.isShowing == true) return
        isProcessing = true

        // No frame has arrived yet, so the camera error dialog is shown instead.
        if (!::currentFrame.isInitialized) {
            showCameraError()
            return
        }

        // Any encoding exception is treated as a missing image. Manual mode then shows the camera
        // retry alert, and auto mode waits for the next detection.
        val image = try {
            FrameProcessor.encode(currentFrame, currentFrameMetadata)
        } catch (exception: Exception) {
            null
        }

        if (image == null) {
            isProcessing = false
            if (captureMode == CaptureMode.manual) {
                hideProgressBar()
                showRetryCameraError()
            }
            return
        }

        // Records the time from the previous response (or creation) to this submission. The
        // response callback adds the round-trip time.
        val triggerTime = Date().time
        performanceRegister.recordDetectionTime(triggerTime - startTimeMs)

        // Manual uploads publish both the legacy and the new sent event; auto uploads publish
        // DocAutoSent only on a 200 response.
        if (captureMode == CaptureMode.manual) {
            eventBus?.publish(DocumentManualCaptureSent(sessionId, hasManualFallback, isFlashOn))
        }

        if (captureMode == CaptureMode.manual) {
            eventBus?.publish(DocManualSent())
        }

        onboardingClient.submitDocumentImage(
            image,
            documentSide,
            documentId,
            captureMode == CaptureMode.manual,
            boundingBox = captureRegionRect
        ) { response ->
            startTimeMs = Date().time
            performanceRegister.recordCaptureTime(Date().time - triggerTime)
            // Cleared before the status is checked, so a later detection may upload again unless a
            // branch below sets isCanceled.
            isProcessing = false
            if (captureMode == CaptureMode.manual) {
                hideProgressBar()
            }
            when (response) {
                is OnboardingClient.OnboardingResult.Success -> {
                    // Branches on the status code. Any code not listed falls through with only the
                    // resets above applied.
                    when (response.message.statusCode) {
                        200 -> {
                            if (captureMode != CaptureMode.manual) {
                                eventBus?.publish(DocAutoSent())
                            }

                            // Blocks further frames and alerts while the check animation plays.
                            // The progress bar jumps from 66 toward 100, two points every 20 ms.
                            isCanceled = true
                            progressStage = 3
                            progressValue = 66
                            startProgressLoop()
                            setPreviewRunning(true)
                            if (captureMode != CaptureMode.manual) {
                                scheduleFadeOut()
                            }
                            eventBus?.publish(
                                DocumentCapturerPerformance(
                                    sessionId,
                                    performanceRegister.detectionTimes,
                                    performanceRegister.captureTimes
                                )
                            )

                            showCheckAnimation {
                                // The encoded image travels back under the side's extra key next
                                // to the wrapped server response.
                                setResult(RESULT_OK, buildResultIntent(response).putExtra(documentSide.extraKey, image))
                                finish()
                            }
                        }
                        // Counts the status, moves the progress up one stage and re-arms the retry
                        // timer. From stage 0 the bar then fills to 33; from stage 1 it fills to
                        // 66.
                        206 -> {
                            setPreviewRunning(true)
                            presenter.resetCounters()
                            presenter.recordEvent(response.message.statusCode)
                            scheduleFadeOut()
                            progressStage += 1
                            startProgressLoop()
                            scheduleRetryTimer()
                        }
                        // These statuses feed the feedback counters. In manual mode the shutter
                        // state returns; otherwise an alert appears only once the tracker reports
                        // its error limit.
                        211, 212, 213, 214 -> {
                            // Hides the guide mask. In auto mode detection goes on until the
                            // tracker reports its error limit, and then onDetectionCompleted shows
                            // the feedback alert.
                            setPreviewRunning(false)
                            presenter.recordEvent(response.message.statusCode)
                            if (captureMode == CaptureMode.manual) {
                                isUploading = false
                                resetCaptureUi()
                            } else if (presenter.isErrorLimitReached) {
                                onDetectionCompleted()
                            }
                        }
                    }
                }
                is OnboardingClient.OnboardingResult.Failure -> when (response.error) {
                    is ApiError.DataAlreadyExistsError -> {
                        // Handled like a 200 but without setting the value to 66, so the bar
                        // climbs from its current value. buildResultIntent wraps this failure as
                        // an ErrorResult returned with RESULT_OK.
                        isCanceled = true
                        progressStage = 3
                        startProgressLoop()
                        setPreviewRunning(true)
                        if (captureMode != CaptureMode.manual) {
                            scheduleFadeOut()
                        }

                        showCheckAnimation {
                            setResult(RESULT_OK, buildResultIntent(response).putExtra(documentSide.extraKey, image))
                            finish()
                        }
                    }
                    is ApiError.InvalidUserToken -> {
                        // Ends the screen with RESULT_ONBOARDING_ERROR and the error under the
                        // onboardingError extra, with no retry.
                        val data = Intent()
                        data.putExtra("onboardingError", ApiError.InvalidUserToken())
                        setResult(RESULT_ONBOARDING_ERROR, data)
                        finish()
                    }
                    is ApiError.ConnectionError -> {
                        // Manual uploads show a retry alert at once. Auto uploads add to
                        // presenter.glareCount and alert only after isGlareLimitReached.
                        if (captureMode == CaptureMode.manual) {
                            updateErrorAlert(
                                "CONNECTION_ERROR",
                                getString(R.string.onboarding_error_title_connection),
                                getString(R.string.onboarding_error_subtitle_connection)
                            )
                        } else {
                            presenter.glareCount++
                            if (presenter.isGlareLimitReached) {
                                buildErrorAlert(
                                    "CONNECTION_ERROR",
                                    getString(R.string.onboarding_error_title_connection),
                                    getString(R.string.onboarding_error_subtitle_connection)
                                )
                            }
                        }
                    }
                    else -> {
                        // Any other API error: manual uploads alert at once. Auto uploads add to
                        // presenter.blurCount and alert only after isBlurLimitReached.
                        if (captureMode == CaptureMode.manual) {
                            updateErrorAlert(
                                "SERVER_ERROR",
                                getString(R.string.onboarding_error_title_technical),
                                getString(R.string.onboarding_error_subtitle_technical)
                            )
                        } else {
                            presenter.blurCount++
                            if (presenter.isBlurLimitReached || captureMode == CaptureMode.manual) {
                                buildErrorAlert(
                                    "SERVER_ERROR",
                                    getString(R.string.onboarding_error_title_technical),
                                    getString(R.string.onboarding_error_subtitle_technical)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Retry clears isUploading and returns to the shutter state. There is no cancel button.
     */
    private fun showRetryCameraError() {
        if (isFinishing) return

        alertDialog?.create()
            ?.setTitle(getString(R.string.onboarding_error_title_camera))
            ?.setMessage(getString(R.string.onboarding_error_subtitle_camera))
            ?.setPositiveButton(getString(R.string.onboarding_doc_capturer_retry)) {
                isUploading = false
                resetCaptureUi()
            }

        alertDialog?.show()
    }

    /**
     * The icon shows the opposite state: with the flash on it shows flash_off_icon.
     */
    private fun toggleFlash() {
        isFlashOn = !isFlashOn

        if (isFlashOn) {
            flashButton.background = getDrawable(R.drawable.flash_off_icon)
        } else {
            flashButton.background = getDrawable(R.drawable.flash_on_icon)
        }

        setFlashEnabled(isFlashOn)
    }

    /**
     * Order matters: the mask takes the new orientation first so updateCanvasRects reads the new
     * guides. The overlay height, camera region, progress bar and orientation buttons are then
     * placed from those rectangles.
     */
    private fun updateGuidesLayout() {
        mUXDocumentMaskView?.setOrientation(guidesOrientation)
        updateCanvasRects()
        adjustOverlayHeight()
        computeCameraGuides()
        positionProgressBar()
        updateBackgroundGuides()

        if (captureMode != CaptureMode.manual) {
            showDocumentLabel()
        } else {
            progressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Makes the top container reach from its own y down to the guide top. Example: guide top 400
     * and container y 100 give a height of 300.
     */
    private fun adjustOverlayHeight() {
        val container = findViewById<ConstraintLayout>(R.id.contentContainer)
        container.layoutParams!!.height = (documentGuidesDisplayRect.top - container.y).toInt()
    }

    /**
     * The bar matches the guide width, is 1% of the canvas width tall, is centred, and sits 3% of
     * the canvas height below the guides. Example: canvas 1080×1920 and guide width 900 give
     * 900×10 at x 90.
     */
    private fun positionProgressBar() {
        val barWidth = documentGuidesDisplayRect.width()
        val barHeight = (0.01 * canvasSize.width).toInt()
        progressBar.x = (canvasSize.width / 2 - barWidth / 2).toFloat()
        progressBar.y = (documentGuidesDisplayRect.bottom + 0.03 * canvasSize.height).toFloat()
        progressBar.visibility = View.VISIBLE
        val params = progressBar.layoutParams!!
        params.width = barWidth
        params.height = barHeight
        progressBar.layoutParams = params
    }

    /**
     * Places the orientation buttons 3% of the canvas width below the progress bar. The current
     * orientation's button gets square_background and the other gets the horizontal variant.
     */
    private fun updateBackgroundGuides() {
        if (!orientationSwitchable) return

        findViewById<ConstraintLayout>(R.id.orientationContainer).apply {
            y = (progressBar.y + 0.03 * canvasSize.width).toFloat()
            bringToFront()
        }

        if (guidesOrientation == GuideOrientation.VERTICAL) {
            findViewById<ConstraintLayout>(R.id.verticalOrientationButton).background =
                getDrawable(R.drawable.square_background)
            findViewById<ConstraintLayout>(R.id.horizontalOrientationButton).background =
                getDrawable(R.drawable.square_background_horizontal)
        } else {
            findViewById<ConstraintLayout>(R.id.horizontalOrientationButton).background =
                getDrawable(R.drawable.square_background)
            findViewById<ConstraintLayout>(R.id.verticalOrientationButton).background =
                getDrawable(R.drawable.square_background_horizontal)
        }
    }

    /**
     * Tints the track layer and the progress layer, which is index 2 when there are three layers
     * and index 1 otherwise. Any error from the drawable leaves the default colours. The bar is
     * then placed like positionProgressBar and added over the content.
     */
    private fun initProgressBar() {
        progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.max = 100
        val layerDrawable = progressBar.progressDrawable as LayerDrawable

        try {
            layerDrawable.getDrawable(0).setColorFilter(
                ContextCompat.getColor(this, R.color.colorProgressBarBackground),
                PorterDuff.Mode.SRC_IN
            )

            val progressDrawable =
                if (layerDrawable.numberOfLayers == 3) layerDrawable.getDrawable(2) else layerDrawable.getDrawable(1)
            progressDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.colorProgressBar),
                PorterDuff.Mode.SRC_IN
            )
        } catch (e: Exception) {
        }

        val barWidth = documentGuidesDisplayRect.width()
        val barHeight = (0.01 * canvasSize.width).toInt()
        progressBar.x = (canvasSize.width / 2 - barWidth / 2).toFloat()
        progressBar.y = (documentGuidesDisplayRect.bottom + 0.03 * canvasSize.height).toFloat()
        progressBar.visibility = View.VISIBLE
        val params = ViewGroup.LayoutParams(barWidth, barHeight)
        addContentView(progressBar, params)
        progressBar.bringToFront()
    }

    /**
     * Hides the layout's sending spinner shown by Send, not the progressBar field.
     */
    private fun hideProgressBar() {
        try {
            findViewById<ProgressBar>(R.id.sendingProgressBar).visibility = View.INVISIBLE
        } catch (e: Exception) {
        }
    }

    /**
     * Starts a single loop on the first call only. It ticks every 20 ms until onDestroy: stages 1
     * and 2 add 1 per tick (33 ticks, about 660 ms) and stage 3 adds 2 (66 to 100 in 17 ticks).
     * ProgressBar clamps any overshoot to max.
     */
    private fun startProgressLoop() {
        if (!isProgressLoopStarted) {
            isProgressLoopStarted = true
            mainHandler.post(
                object : Runnable {
                    override fun run() {
                        if (progressStage == 1 && progressValue < 33) {
                            progressValue++
                            progressBar.progress = progressValue
                        }

                        if (progressStage == 2 && progressValue < 66) {
                            progressValue++
                            progressBar.progress = progressValue
                        }

                        if (progressStage == 3 && progressValue < 100) {
                            progressValue += 2
                            progressBar.progress = progressValue
                        }

                        mainHandler.postDelayed(this, 20)
                    }
                }
            )
        }
    }

    /**
     * Fades only while a hint is shown, so repeat calls after a fade has begun do nothing. The
     * default delay is 200 ms.
     */
    private fun scheduleFadeOut(delay: Long = 200) {
        if (isOverlayShowing) {
            runOnUiThread {
                animateCapturedFade(delay)
            }
        }
    }

    /**
     * Hides the shutter, hint, mask and orientation buttons, turns the flash off, and brings in
     * Send and Retry 100 ms later.
     */
    private fun finishCapture() {
        setConstraintLayoutVisibility(View.INVISIBLE)
        documentHintImage?.visibility = View.GONE
        setPreviewRunning(false)
        shutterButton.visibility = View.INVISIBLE

        if (hasManualFallback && hasFlash) {
            setFlashEnabled(false)
            flashButton.visibility = View.INVISIBLE
        }

        Handler().postDelayed({ initSendAndRetryButtons() }, 100)
    }

    /**
     * Both buttons are 50% of the canvas width wide and 13% of it tall, centred horizontally, with
     * Send at 83% and Retry at 75% of the height. Example: on 1080×1920 they are 540×140 at x 270.
     */
    private fun initSendAndRetryButtons() {
        val buttonWidth = (canvasSize.width * 0.5).toInt()
        val buttonHeight = (canvasSize.width * 0.13).toInt()
        sendButton = findViewById(R.id.onboardingSendButton)
        retryButton = findViewById(R.id.onboardingRetryButton)
        sendButton.background = getDrawable(R.drawable.green_button)
        retryButton.background = getDrawable(R.color.colorRetryButton)
        applyTextAppearance(this, R.style.greenButtonFont, sendButton)
        val halfWidth = (buttonWidth / 2).toDouble()
        val halfHeight = (buttonHeight / 2).toDouble()
        sendButton.x = (canvasSize.width * 0.5 - halfWidth).toFloat()
        sendButton.y = (canvasSize.height * 0.83 - halfHeight).toFloat()
        retryButton.x = (canvasSize.width * 0.5 - halfWidth).toFloat()
        retryButton.y = (canvasSize.height * 0.75 - halfHeight).toFloat()
        applyTextAppearance(this, R.style.redButtonFont, retryButton)
        sendButton.text = getString(R.string.send_image)
        retryButton.text = getString(R.string.capture_image)
        sendButton.setOnClickListener {
            eventBus?.publish(DocManualUploaded())
            findViewById<ProgressBar>(R.id.sendingProgressBar).apply {
                visibility = View.VISIBLE
                bringToFront()
            }
            showUploadingState()
        }

        retryButton.setOnClickListener {
            eventBus?.publish(DocManualRetried())
            resetCaptureUi()
        }

        // One LayoutParams object is set on both buttons, so they always share a size.
        val params = sendButton.layoutParams!!
        params.width = buttonWidth
        params.height = buttonHeight
        sendButton.layoutParams = params
        retryButton.layoutParams = params

        FontUtils.applyFont(sendButton, FontWeight.REGULAR)
        FontUtils.applyFont(retryButton, FontWeight.REGULAR)

        sendButton.visibility = View.VISIBLE
        retryButton.visibility = View.VISIBLE
    }

    /**
     * processCurrentFrame runs first and returns before the upload answers. Setting isUploading
     * afterward still covers the wait, because the response arrives later.
     */
    private fun showUploadingState() {
        processCurrentFrame()
        isUploading = true
        sendButton.visibility = View.INVISIBLE
        retryButton.visibility = View.INVISIBLE
    }

    /**
     * Reads the font attribute from the theme as a string and parses it as an integer. A missing
     * value or any parse or lookup error yields 0.
     */
    private fun getFontThemeId(): Int {
        var fontThemeId = 0
        try {
            val attributes = obtainStyledAttributes(R.style.onboardingFontTheme, intArrayOf(R.attr.onboardingFont))
            val value = attributes.getString(0)
            attributes.recycle()
            if (value != null) {
                fontThemeId = Integer.parseInt(value)
            }
        } catch (e: Exception) {
        }
        return fontThemeId
    }

    /**
     * Needs cameraContainer laid out, since its width and height size the overlay. The view is
     * added through runOnUiThread from a new thread and shrinks to 93% over 150 ms to mark the
     * capture.
     */
    private fun showCapturedImage() {
        val image = FrameProcessor.toBitmap(currentFrame, currentFrameMetadata)

        capturedImageView = ImageView(this)
        capturedImageView.setImageBitmap(image)
        capturedImageView.visibility = View.VISIBLE
        val capturedImageViewParams = FrameLayout.LayoutParams(
            cameraContainer?.width!!,
            cameraContainer?.height!!,
            Gravity.CENTER
        )
        val runnable = Runnable {
            runOnUiThread {
                cameraContainer?.addView(capturedImageView, capturedImageViewParams)
                cameraContainer?.bringChildToFront(capturedImageView)
                val scaleAnimation = ScaleAnimation(
                    1f, 0.93f, 1f, 0.93f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                scaleAnimation.duration = 150
                capturedImageView.startAnimation(scaleAnimation)
            }
        }
        Thread(runnable).start()
    }

    /**
     * Replaces the hint image that matches the side and orientation. It is skipped while one is
     * shown, during an upload or after cancel. It is drawn at alpha 180 of 255 exactly over the
     * display guides.
     */
    private fun updateDocumentOverlay() {
        if (!::documentGuidesDisplayRect.isInitialized) {
            cancelAndFinish()
        }
        if (isOverlayShowing || isProcessing || isCanceled) {
            return
        }

        setPreviewRunning(false)

        // The previous hint is removed from its parent first, so repeat calls leave only one hint
        // on screen.
        documentHintImage?.let {
            (it.parent as ViewManager).removeView(documentHintImage)
            documentHintImage = null
        }

        isOverlayShowing = true
        isOverlayFaded = false
        documentHintImage = ImageView(this)

        if (documentSide == DocumentSide.FRONT) {
            documentHintImage?.setImageResource(getFrontSideGuideRes(documentConfig.type, guidesOrientation))
        } else if (documentSide == DocumentSide.BACK) {
            documentHintImage?.setImageResource(getBackSideGuideRes(documentConfig.type, guidesOrientation))
        }

        documentHintImage?.imageAlpha = 180
        documentHintImage?.x = documentGuidesDisplayRect.left.toFloat()
        documentHintImage?.y = documentGuidesDisplayRect.top.toFloat()
        documentHintImage?.visibility = View.VISIBLE

        val guideWidth = documentGuidesDisplayRect.right - documentGuidesDisplayRect.left
        val guideHeight = documentGuidesDisplayRect.bottom - documentGuidesDisplayRect.top
        val params = ViewGroup.LayoutParams(guideWidth, guideHeight)

        addContentView(documentHintImage, params)
    }

    /**
     * Vertical guides always use the vertical front image whatever the type. In horizontal mode an
     * ID card whose issuing country equals "ROU" uses the passport image.
     */
    private fun getFrontSideGuideRes(docType: DocumentType, guidesOrientation: GuideOrientation): Int {
        return if (guidesOrientation == GuideOrientation.VERTICAL) {
            R.drawable.id_front_vertical
        } else {
            when (docType) {
                DocumentType.IDCARD -> if (documentIssuingCountry == "ROU") R.drawable.passport_vertical else R.drawable.id_front
                DocumentType.DRIVERLICENSE -> R.drawable.driver_license_front
                DocumentType.RESIDENCEPERMIT -> R.drawable.residence_permit_front
                DocumentType.PASSPORT -> R.drawable.passport_vertical
                DocumentType.HEALTHINSURANCECARD -> R.drawable.social_insurance_card
            }
        }
    }

    /**
     * Vertical guides always use the vertical back image. In horizontal mode each document type
     * maps to its own back image, and passports reuse the vertical passport image.
     */
    private fun getBackSideGuideRes(docType: DocumentType, guidesOrientation: GuideOrientation): Int {
        return if (guidesOrientation == GuideOrientation.VERTICAL) {
            R.drawable.id_back_vertical
        } else {
            when (docType) {
                DocumentType.IDCARD -> R.drawable.id_back
                DocumentType.DRIVERLICENSE -> R.drawable.drivers_license_back
                DocumentType.RESIDENCEPERMIT -> R.drawable.residence_permit_back
                DocumentType.PASSPORT -> R.drawable.passport_vertical
                DocumentType.HEALTHINSURANCECARD -> R.drawable.health_insurance_card_back
            }
        }
    }

    /**
     * Manual-mode upload error. Nothing happens while another alert is showing or the activity is
     * finishing; Retry returns to the shutter and Cancel ends with RESULT_CANCELED.
     */
    private fun updateErrorAlert(errorKey: String, errorString: String, errorDescription: String) {
        if (isFinishing || alertDialog?.isShowing == true) return
        alertSequence++
        eventBus?.publish(
            DocumentCapturerAlertActivated(
                sessionId,
                detectionsRegister.detectionsCounter,
                errorKey,
                alertSequence
            )
        )

        alertDialog?.create()
            ?.setTitle(errorString)
            ?.setMessage(errorDescription)
            ?.setPositiveButton(getString(R.string.onboarding_doc_capturer_retry)) {
                isUploading = false
                resetCaptureUi()
            }
            ?.setNegativeButton(getString(android.R.string.cancel)) {
                setResult(RESULT_CANCELED)
                finish()
            }
            ?.show()
    }

    /**
     * Auto-mode upload error, built on a fresh DialogBuilder. Retry runs no code of its own;
     * frames are gated only by alertDialog.isShowing, so detection resumes once that turns false.
     */
    private fun buildErrorAlert(errorKey: String, errorString: String, errorDescription: String) {
        if (isFinishing || isChangingOrientation || alertDialog?.isShowing == true) return

        alertSequence++
        eventBus?.publish(
            DocumentCapturerAlertActivated(
                sessionId,
                detectionsRegister.detectionsCounter,
                errorKey,
                alertSequence
            )
        )
        alertDialog = DialogBuilder(this).create()
        alertDialog?.setTitle(errorString)
        alertDialog?.setMessage(errorDescription)
        alertDialog?.setPositiveButton(getString(R.string.onboarding_doc_capturer_retry)) {}
        alertDialog?.setNegativeButton(getString(android.R.string.cancel)) {
            setResult(RESULT_CANCELED)
            finish()
        }
        alertDialog?.show()
    }

    /**
     * Only offers Cancel, which ends with RESULT_CANCELED. It is shown for a missing frame, a
     * failed startPreview and camera errors.
     */
    private fun showCameraError() {
        if (isFinishing) return

        alertDialog?.create()
            ?.setTitle(getString(R.string.onboarding_error_title_camera))
            ?.setMessage(getString(R.string.onboarding_error_subtitle_camera))
            ?.setNegativeButton(getString(android.R.string.cancel)) {
                setResult(RESULT_CANCELED)
                finish()
            }
            ?.show()
    }

    /**
     * Passports get a fixed message; other types fill in the lowercased side and type labels and
     * the country name. After the next layout pass the message is centred between the orientation
     * buttons and the logo. Example: bottom 1500, top 1700 and height 100 give y 1550.
     */
    private fun showDocumentLabel() {
        val message = if (documentConfig.type == DocumentType.PASSPORT) {
            getString(R.string.place_message_passport)
        } else {
            val countryName = DocumentLabels.getCountryName(documentIssuingCountry, this)
            getString(
                R.string.place_message_doc_side,
                DocumentLabels.getSideLabel(this, documentSide, documentConfig.type).lowercase(
                    Locale.ROOT
                ),
                DocumentLabels.getDocumentTypeLabel(this, documentConfig.type).lowercase(
                    Locale.ROOT
                ),
                countryName
            )
        }

        val guidesImageView = findViewById<ImageView>(R.id.logoFooter)
        val guidesContainer = findViewById<ConstraintLayout>(R.id.orientationContainer)
        // The listener removes itself on its first call, so later layouts don't move the message
        // again.
        guidesImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                guidesImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val logoRect = Rect()
                val containerRect = Rect()
                guidesImageView.getGlobalVisibleRect(logoRect)
                guidesContainer.getGlobalVisibleRect(containerRect)
                // Centers the instruction message between the orientation buttons and the logo
                messageView?.let {
                    it.y = ((containerRect.bottom + logoRect.top) / 2 - it.height / 2).toFloat()
                }
            }
        })

        val labelWidth = 0.9 * canvasSize.width
        messageView = findViewById(R.id.instructionMessage)
        messageView?.bringToFront()
        messageView?.x = (canvasSize.width / 2 - labelWidth / 2).toFloat()
        messageView?.text = message
        messageView?.maxLines = 3
        messageView?.visibility = View.VISIBLE

        // The label is 90% of the canvas width wide and 10% of its height tall. Any error while
        // styling leaves the default appearance.
        try {
            val params = messageView?.layoutParams!!
            params.width = labelWidth.toInt()
            params.height = (0.1 * canvasSize.height).toInt()
            messageView?.layoutParams = params
            applyTextAppearance(this, R.style.instructionMessageFont, messageView!!)
            FontUtils.applyFont(messageView!!, FontWeight.REGULAR)
        } catch (e: Exception) {
        }
    }

    /**
     * Adds a square button 8% of the canvas width across, centred at 78% of the width and at 89%
     * of the height with orientation buttons or 80% without. Example on 1080×1920 with buttons: 86
     * px at x 799.4, y 1665.8.
     */
    private fun initFlashButtonSetup() {
        flashButton = Button(this)
        flashButton.visibility = View.VISIBLE

        val buttonWidth = (canvasSize.width * 0.08).toInt()
        val buttonHeight = (canvasSize.width * 0.08).toInt()

        val topRatio = if (orientationSwitchable) 0.89 else 0.8

        updateFlashBackground()

        val params = ViewGroup.LayoutParams(buttonWidth, buttonHeight)

        flashButton.x = (canvasSize.width * 0.78 - buttonWidth / 2).toFloat()
        flashButton.y = (canvasSize.height * topRatio - buttonHeight / 2).toFloat()

        addContentView(flashButton, params)

        flashButton.setOnClickListener {
            toggleFlash()
        }
    }

    private fun updateFlashBackground() {
        if (isFlashOn) {
            flashButton.background = getDrawable(R.drawable.flash_off_icon)
        } else {
            flashButton.background = getDrawable(R.drawable.flash_on_icon)
        }
    }

    /**
     * Reached from the retry timer or when the tracker's error limit is hit. The tracker picks the
     * feedback kind from its counts.
     */
    private fun onDetectionCompleted() {
        val shouldSkip = isCanceled || isProcessing || alertDialog?.isShowing == true
        if (shouldSkip) return

        val feedback = presenter.selectFeedbackType(
            documentConfig.type,
            documentSide,
            documentIssuingCountry
        )

        // Only when progress is at stage 1 and a non-passport is flagged as the wrong document is
        // the server-side document side reset before the alert.
        if (progressStage == 1 && feedback == FeedbackType.WRONG_DOC && documentConfig.type != DocumentType.PASSPORT) {
            // Resets the side on the server before the alert, but only while progress sits at
            // stage 1, the feedback is WRONG_DOC, and the document is not a passport.
            retryUpload()
        }

        // Stops the timer so it can't fire again behind the alert; the alert's Retry re-arms it.
        removeRetryCallback()
        showDetectionAlert(feedback, documentIssuingCountry)
        hasExceededRetries = true
    }

    /**
     * With maxAutoAttempts 2, the first alert offers only Retry and the second and later ones also
     * offer manual capture. The dismiss button appears only when enabled and for wrong-document or
     * missing-MRZ feedback.
     */
    private fun showDetectionAlert(feedback: FeedbackType, country: String) {
        if (isFinishing) return

        alertCount++
        // After enough automatic alerts the user is offered manual capture
        if (alertCount >= maxAutoAttempts && maxAutoAttempts != 0) {
            manualCaptureEnabled = true
        }
        alertSequence++
        eventBus?.publish(
            DocumentCapturerAlertActivated(
                sessionId,
                detectionsRegister.detectionsCounter,
                feedback.toString(),
                alertSequence
            )
        )
        eventBus?.publish(DocAutoAlertShown(detectionsRegister.detectionsCounter, feedback.toString()))

        val messages = presenter.getFeedbackMessages(documentConfig.type, documentSide, country, feedback)
        alertDialog = alertDialog?.create()
        alertDialog?.setTitle(messages.first)
        alertDialog?.setMessage(messages.second)

        if (manualCaptureEnabled) {
            alertDialog?.setNegativeButton(getString(R.string.onboarding_doc_capturer_manual)) {
                eventBus?.publish(DocManualStarted())
                captureMode = CaptureMode.manual
                showManualCaptureUi()
                updateDocumentOverlay()
            }
        }

        if (showDismissButton && (feedback == FeedbackType.WRONG_DOC ||
                    feedback == FeedbackType.MISSING_MRZ ||
                    feedback == FeedbackType.WRONG_DOC_MISSING_FACE)
        ) {
            alertDialog?.setNeutralButton(getString(R.string.onboarding_doc_capturer_dismiss)) {
                setResult(RESULT_DOCUMENT_DISMISSED)
                finish()
            }
        }

        // Re-arms the 12 s timer, clears the feedback counts and redraws the hint, so auto
        // detection starts fresh.
        alertDialog?.setPositiveButton(getString(R.string.onboarding_doc_capturer_retry)) {
            eventBus?.publish(DocAutoRetried())
            scheduleRetryTimer()
            presenter.resetCounters()
            updateDocumentOverlay()
        }

        alertDialog?.show()
    }

    /**
     * Holds isProcessing so no upload or detection alert runs until the server answers. On success
     * the bar is zeroed and the mask hidden.
     */
    private fun retryUpload() {
        isProcessing = true
        onboardingClient.resetDocumentSide(documentId, documentSide) {
            isProcessing = false
            if (it is OnboardingClient.OnboardingResult.Success) {
                progressValue = 0
                progressBar.progress = progressValue
                setPreviewRunning(false)
            }
        }
    }

    /**
     * Publishes a command success or failure event and wraps the response as an ApiResult under
     * onboardingCommandResult. A failure still yields an ErrorResult intent.
     */
    internal fun buildResultIntent(r: OnboardingClient.OnboardingResult): Intent {
        val result = when (r) {
            is OnboardingClient.OnboardingResult.Success -> {
                eventBus?.publish(OnboardingCommandSucceed(onboardingCommandName))
                ApiResult.ResponseResult(r.message)
            }
            is OnboardingClient.OnboardingResult.Failure -> {
                eventBus?.publish(OnboardingCommandFailed(onboardingCommandName, r.error.toString()))
                ApiResult.ErrorResult(r.error)
            }
        }

        return Intent().apply {
            putExtra("onboardingCommandResult", result)
        }
    }

    /**
     * With onboarding commands the caller gets RESULT_OK and an EmptyResult; otherwise no result
     * is set before finish.
     */
    private fun cancelAndFinish() {
        if (isFinishing) return
        eventBus?.publish(DocumentCapturerPaused(sessionId, detectionsRegister.detectionsCounter))
        isCanceled = true
        if (hasOnboardingCommands) {
            eventBus?.publish(OnboardingCommandCanceled(onboardingCommandName))

            Intent().apply {
                putExtra("onboardingCommandResult", ApiResult.EmptyResult())
                setResult(RESULT_OK, this)
            }
        }

        finish()
    }

    /**
     * Only the orientation button container is affected, and only when orientation can be
     * switched.
     */
    private fun setConstraintLayoutVisibility(visibility: Int) {
        if (orientationSwitchable) {
            findViewById<ConstraintLayout>(R.id.orientationContainer).visibility = visibility
        }
    }

    /**
     * Ignored when orientation can't be switched or is already current. isOverlayShowing is
     * cleared so updateDocumentOverlay draws the new hint, and manual mode fades it after 200 ms.
     */
    private fun switchGuideOrientation(orientation: GuideOrientation) {
        if (!orientationSwitchable || guidesOrientation == orientation) return
        isChangingOrientation = true
        guidesOrientation = orientation
        eventBus?.publish(DocCaptureOrientationSwitched(captureMode.name, orientation.value))
        updateGuidesLayout()
        documentHintImage?.visibility = View.GONE
        isOverlayShowing = false
        updateDocumentOverlay()
        if (captureMode == CaptureMode.manual) {
            scheduleFadeOut(200)
        }
        scheduleRetryTimer()
        isChangingOrientation = false
    }

    /**
     * Skips permissions already granted and requests the first missing one with its paired id.
     * onRequestPermissionsResult continues the walk, and an empty queue marks all granted.
     */
    private fun requestNextPermission() {
        if (permissions.size > 0) {
            if (ContextCompat.checkSelfPermission(this, permissions.first) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(permissions.first), permissionIds.first)
            } else {
                permissions.removeFirst()
                permissionIds.removeFirst()
                requestNextPermission()
            }
        } else {
            permissionsGranted = true
        }
    }

    /**
     * Required extras are read with !!, so a missing one throws during creation. The stage
     * config's showDismissButton replaces the value read from the intent a few lines earlier.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_capturer)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        askForPermission = intent.getBooleanExtra("askForPermission", false)
        showDismissButton = intent.getBooleanExtra("dismissButton", false)
        documentId = intent.getStringExtra("documentId")!!
        onboardingClient = intent.getParcelableExtra("client")!!
        documentSide = DocumentSide.valueOf(intent.getStringExtra("documentSide")!!)
        documentConfig = intent.getParcelableExtra<DocumentConfig>("documentConfig")!!
        documentProperties = intent.getParcelableExtra("documentProperties")!!
        hasOnboardingCommands = intent.getBooleanExtra("onboardingCommands", false)
        // A missing clientConfig extra gives a null config, so every feature check below is false.
        clientConfig = Gson().fromJson(intent.getStringExtra("clientConfig"), ClientConfig::class.java)
        cameraViewFactory = CameraViewFactory()
        if (documentSide == DocumentSide.FRONT) {
            guidesRatio = documentProperties.frontRatio
            orientationSwitchable = documentProperties.frontOrientationSwitchable
        } else {
            guidesRatio = documentProperties.backRatio
            orientationSwitchable = documentProperties.backOrientationSwitchable
        }

        // Example: ratio 0.64 gives horizontal guides and 1.42 gives vertical ones.
        guidesOrientation = if (guidesRatio > 1.0) GuideOrientation.VERTICAL else GuideOrientation.HORIZONTAL
        val stageConfig = intent.getParcelableExtra<DocumentStageConfig>("documentStageConfig")!!
        maxAutoAttempts = stageConfig.maxAutoAttempts
        showDismissButton = stageConfig.showDismissButton
        hasManualFallback = stageConfig.hasManualFallback

        if (clientConfig?.hasFeature("ai_document_detector") == true) {
            useMlKitDetector =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        }

        hasFlash = applicationContext.packageManager.hasSystemFeature("android.hardware.camera.flash")

        FontUtils.setFontTheme(getFontThemeId())

        // The value "SELECT" means the country chosen by the user, held in selectedCountry.
        documentIssuingCountry =
            if (documentConfig.country == "SELECT") documentConfig.selectedCountry else documentConfig.country

        cameraContainer = findViewById(R.id.cameraContainer)
        mRunnable = Runnable {
            onDetectionCompleted()
        }

        // Armed from creation, so the 12 s window also covers camera start-up and layout.
        retryHandler.postDelayed(mRunnable, retryTimeoutMs.toLong())

        // Only the camera permission is queued, with request code 0.
        if (askForPermission) {
            permissions.addLast("android.permission.CAMERA")
            permissionIds.addLast(0)
            requestNextPermission()
        }
    }

    /**
     * onRestart and onResume both call this; the null check in initCameraView prevents a second
     * camera.
     */
    override fun onRestart() {
        super.onRestart()
        initCameraView()
    }

    override fun onStart() {
        super.onStart()
        eventBus?.publish(DocCapture())
    }

    override fun onResume() {
        super.onResume()
        initCameraView()
    }

    /**
     * The camera is finished and dropped so that onResume and onRestart build a new one. Leaving
     * the screen at any time other than an upload or a pending permission request ends the capture.
     */
    override fun onPause() {
        super.onPause()
        // onPause runs on the UI thread, so this block runs at once, before the field is cleared
        // below.
        runOnUiThread {
            cameraView?.finish()
        }
        cameraView = null

        if (!isUploading && (!askForPermission || permissionsGranted)) {
            cancelAndFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress loop and any other posts on the main handler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Only the first grant result is checked. A denial finishes the screen, and an empty result,
     * as from a cancelled prompt, changes nothing.
     */
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish()
            } else {
                // this.permissions is the queue field, not the parameter of the same name.
                this.permissions.removeFirst()
                permissionIds.removeFirst()
                requestNextPermission()
            }
        }
    }

    /**
     * The value "AUTO" leaves the country line blank; other values show the flag emoji, three
     * spaces and the country name.
     */
    private fun initCaptureLabels() {
        captureTitle = findViewById(R.id.title_document_capturer)
        captureDescription = findViewById(R.id.subtitle_document_capturer)
        captureTitle.text = DocumentLabels.getDocumentTypeLabel(this, documentConfig.type)
        captureDescription.text = DocumentLabels.getSideLabel(this, documentSide, documentConfig.type)
        captureCountry = findViewById(R.id.country_document_capturer)
        captureCountry.bringToFront()
        captureDescription.bringToFront()

        if (documentIssuingCountry == "AUTO") {
            captureCountry.text = ""
        } else {
            val flagCountry =
                DocumentLabels.getCountryFlagEmoji(documentIssuingCountry) + "   " + DocumentLabels.getCountryName(
                    documentIssuingCountry,
                    this
                )
            captureCountry.text = flagCountry
        }

        applyTextStyles()
    }

    private fun applyTextStyles() {
        applyTextAppearance(this, R.style.documentTypeFont, findViewById(R.id.title_document_capturer))
        applyTextAppearance(this, R.style.documentSideFont, findViewById(R.id.subtitle_document_capturer))
        applyTextAppearance(this, R.style.documentSideFont, findViewById(R.id.country_document_capturer))

        FontUtils.applyFont(findViewById<TextView>(R.id.title_document_capturer), FontWeight.BOLD)
        FontUtils.applyFont(findViewById<TextView>(R.id.subtitle_document_capturer), FontWeight.REGULAR)
        FontUtils.applyFont(findViewById<TextView>(R.id.country_document_capturer), FontWeight.REGULAR)
    }

    /**
     * Both guards repeat the check in switchGuideOrientation, which also ignores a press for the
     * orientation already shown.
     */
    fun onHorizontalOrientationButtonPressed(view: View) {
        if (!orientationSwitchable) {
            return
        }

        switchGuideOrientation(GuideOrientation.HORIZONTAL)
    }

    fun onVerticalOrientationButtonPressed(view: View) {
        if (!orientationSwitchable) {
            return
        }
        switchGuideOrientation(GuideOrientation.VERTICAL)
    }

    /**
     * Ignored during an upload. Otherwise it publishes back and cancel events, blocks further work
     * and returns EmptyResult with RESULT_OK when onboarding commands are in use.
     */
    override fun onBackPressed() {
        if (isUploading) {
            return
        }
        eventBus?.publish(BackPressed(OnboardingStep.DOC_CAPTURE.key))
        eventBus?.publish(DocumentCapturerCanceled(sessionId, detectionsRegister.detectionsCounter))
        isCanceled = true
        if (hasOnboardingCommands) {
            Intent().apply {
                putExtra("onboardingCommandResult", ApiResult.EmptyResult())
                setResult(RESULT_OK, this)
            }
        }

        finish()
    }

    override fun onImageCaptured(data: Bitmap, id: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Frames are dropped after cancel or success, while a manual frame is frozen, mid-orientation
     * change and while an alert is showing.
     */
    override fun onDataReceived(data: ByteArray?, id: Int) {
        if (isCanceled || isCapturing || isChangingOrientation || alertDialog?.isShowing == true) return

        // A null frame is ignored, and the previous currentFrame stays in place.
        currentFrame = data ?: return

        when (captureMode) {
            CaptureMode.auto -> detectorHandle?.detect(currentFrame) {
                if (it is DetectionSuccess) {
                    val detection = it.detection
                    detectionsRegister.recordDetection(detection)
                    // Only a capture-ready detection uploads; every success is still counted in
                    // the detections register.
                    if (detection.isCaptureReady) {
                        processCurrentFrame()
                    }
                } else if (it is DetectionFailure) {
                    detectorFailures++

                    if (detectorFailures == maxDetectorFailures) {
                        eventBus?.publish(
                            PriveToHasFailed(
                                detectorServiceType.name,
                                it.error.message ?: ""
                            )
                        )
                    }
                }
            }
            CaptureMode.manual -> {
                // The flag is cleared here so only one frame is frozen per shutter press.
                if (captureRequested) {
                    captureRequested = false
                    isCapturing = true
                    showCapturedImage()
                }
            }
        }
    }

    /**
     * A failed startPreview shows the camera error. The first success builds the UI in order:
     * metadata before the mask, which needs the camera resolution, then rectangles, overlays and
     * labels, and the detector last. Later calls after a resume only restart the preview.
     */
    override fun onCameraReady() {
        if (cameraView != null) {
            if (!cameraView?.startPreview(CameraFacing.BACK_CAMERA)!!) {
                showCameraError()
            } else if (!isViewInitialized) {
                buildFrameMetadata()
                initMaskView()
                initCaptureLabels()
                updateDocumentOverlay()
                initProgressBar()
                updateBackgroundGuides()
                showDocumentLabel()
                computeCameraGuides()
                applyConfigStyling()
                isViewInitialized = true

                // The detector is still built below. Frames are not sent to it because the mode is
                // manual.
                if (!useMlKitDetector) {
                    showManualCaptureUi()
                }

                initDetector()
            }
        }
    }

    /**
     * white_label hides the footer logo. Any credentials type other than PRODUCTION, including a
     * null config, shows the sandbox logo.
     */
    private fun applyConfigStyling() {
        val hideLogo = clientConfig?.hasFeature("white_label") == true
        val ivLogoFooter = findViewById<ImageView>(R.id.logoFooter)

        ivLogoFooter.apply {
            if (hideLogo) {
                visibility = View.INVISIBLE
            }

            if (clientConfig?.credentialsType != CredentialsType.PRODUCTION) {
                setImageResource(R.drawable.logo_sandbox)
            }
        }
    }

    override fun onCameraError() {
        showCameraError()
    }

    /**
     * Prints the error description and type to standard output, then shows the same camera error
     * dialog as onCameraError.
     */
    override fun onErrorOccurred(errorType: CameraListener.ErrorType, errorDescription: String) {
        print("onCameraError/$errorDescription/$errorType")
        showCameraError()
    }
}
