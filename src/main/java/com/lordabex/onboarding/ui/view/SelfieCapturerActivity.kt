/*
 * Runs a selfie capture screen whose flow is driven by VideoCaptureViewModel LiveData streams,
 * each routed to one UI handler. onCreate reads the intent extras and registers the observers, and
 * onResume later builds a SelfieRequestHandler and attaches the camera preview. The face-guide
 * overlay, text styling and branding are built only when recaptureEvents fires, and the shutter
 * button only when finishEvents fires. The activity exits in one of two ways: an upload result
 * goes through ResultIntentFactory, while back presses, dialog dismissals and errors go through
 * finishCapture. Analytics events are published to the shared PublisherRegistry instance at each
 * step.
 */
package com.lordabex.onboarding.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import analytics.event.EventPublisher
import analytics.event.PublisherRegistry
import app.api.result.ApiResult
import app.onboarding.selfie.OnboardingStep
import app.onboarding.selfie.ResultIntentFactory
import app.onboarding.selfie.SelfieRequestHandler
import app.onboarding.view.CanvasButton
import app.status.VideoCaptureViewModel
import com.lordabex.onboarding.data.ClientConfig
import com.lordabex.onboarding.data.CredentialsType
import com.lordabex.onboarding.events.new_.common.action.BackPressed
import com.lordabex.onboarding.events.new_.selfiecapture.action.SelfieManualCaptured
import com.lordabex.onboarding.events.new_.selfiecapture.debug.SelfieVideoSent
import com.lordabex.onboarding.events.new_.selfiecapture.screen.SelfieCapture
import databinding.FaceGuideHost
import docscan.onboarding.DialogBuilder
import docscan.onboarding.FontApplier
import docscan.onboarding.FontWeight
import docscan.onboarding.ThemeUtils
import face.guide.FaceGuideActivity
import face.guide.ScreenSize
import com.google.gson.Gson
import onboarding2.OnboardingClient
import com.melletix.R
import selfieprocess.SelfieProcessType
import selfieprocess.toSelfieProcessType

/**
 * Selfie capture screen with a face-guide overlay.
 * Hands the capture over to the view model and returns its result to the invoking activity.
 */
class SelfieCapturerActivity : AppCompatActivity() {

    // Core clients and commands
    private var client: OnboardingClient? = null
    /**
     * When true, exits report RESULT_OK with an onboardingCommandResult extra instead of
     * RESULT_CANCELED; it defaults to false when the extra is missing.
     */
    private var onboardingCommands: Boolean = false
    /**
     * Parsed from the clientConfig JSON extra; Gson returns null when that extra is absent, so
     * every use goes through safe calls.
     */
    private var clientConfig: ClientConfig? = null

    // Dialogs and selfie process type
    private var dialogBuilder: DialogBuilder? = DialogBuilder(this)
    /**
     * Set in onCreate from the required typeSelfieProcess extra; onResume reads it, which relies
     * on onCreate having run first.
     */
    private lateinit var typeSelfieProcess: SelfieProcessType

    // View binding and ViewModel
    private lateinit var binding: FaceGuideHost
    /**
     * Created on first access through ViewModelProvider, so it is scoped to this activity and
     * survives configuration changes.
     */
    private val viewModel: VideoCaptureViewModel by lazy { ViewModelProvider(this)[VideoCaptureViewModel::class.java] }

    // Analytics & controller
    private var eventSink: EventPublisher? = null
    /**
     * Stays null until recaptureEvents first triggers setupViews, so earlier status updates skip
     * the face-match call through the safe call.
     */
    private var cameraController: FaceGuideActivity? = null

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FaceGuideHost.inflate(layoutInflater)
        setContentView(binding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Both !! reads throw if the launcher omitted client or typeSelfieProcess.
        client = intent.getParcelableExtra<OnboardingClient>("client")!!
        onboardingCommands = intent.getBooleanExtra("onboardingCommands", false)
        clientConfig = Gson().fromJson(intent.getStringExtra("clientConfig"), ClientConfig::class.java)
        val typeSelfieProcessStr = intent.getStringExtra("typeSelfieProcess")!!
        typeSelfieProcess = toSelfieProcessType(typeSelfieProcessStr)

        eventSink = PublisherRegistry.getInstance()

        // Observe ViewModel
        viewModel.textToggleEvents.observe(this) { updateStatus(it) }
        viewModel.recaptureEvents.observe(this) { setupViews(it) }
        viewModel.finishEvents.observe(this) { onShutterReady(it) }
        viewModel.uploadResultEvents.observe(this) { finishWithResult(it) }
        viewModel.uploadStartedEvents.observe(this) { onCaptureSent(it) }
        viewModel.titleMessageEvents.observe(this) { showErrorDialog(it) }
        viewModel.retryEvents.observe(this) { showInsufficientFacesDialog(it) }

        // Apply font theme once
        val fontThemeId = ThemeUtils.getFontThemeId(this)
        FontApplier.setFontTheme(fontThemeId)
    }

    override fun onResume() {
        super.onResume()
        // A new handler is built and the preview re-attached on every resume, including a return
        // from the background; client!! depends on onCreate having stored the parcel.
        val handler = SelfieRequestHandler(client!!, typeSelfieProcess)
        viewModel.attachPreview(this, binding.cameraPreview, handler)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the screen event repeats each time the activity becomes visible
        // again.
        eventSink?.publish(SelfieCapture())
    }

    override fun onBackPressed() {
        // Stops a second back press from publishing again and overwriting the result while the
        // activity is already finishing.
        if (isFinishing) return
        eventSink?.publish(BackPressed(OnboardingStep.SELFIE_CAPTURE.key))
        finishCapture()
    }

    private fun setupCameraOverlay() {
        cameraController = FaceGuideActivity(this, 1.1f, binding)
        val baseColor = resources.getColor(R.color.maskColor)
        val transparentColor = ThemeUtils.withAlpha(baseColor, 180)
        cameraController!!.setMaskBackgroundColor(transparentColor)
    }

    private fun applyBranding() {
        // The comparison with true treats a null config as not white-label.
        val whiteLabel = clientConfig?.hasFeature("white_label") == true
        if (whiteLabel) {
            binding.logo.visibility = View.INVISIBLE
        }
        val credsType = clientConfig?.credentialsType
        // This check runs after the white-label check, so with test credentials and white_label
        // together the test logo is set on an invisible view.
        if (credsType == CredentialsType.DEVELOPMENT || credsType == CredentialsType.TRIAL) {
            binding.logo.setImageResource(R.drawable.testCredentialsLogo)
        }
    }

    /**
     * The first value becomes the feedback text; the second is forwarded to setFaceMatched.
     */
    private fun updateStatus(eventData: Pair<*, *>) {
        val statusText = eventData.first as String
        val gate = eventData.second as Boolean
        binding.textViewFeedback.text = statusText
        cameraController?.setFaceMatched(gate)
    }

    /**
     * The payload is ignored; each call replaces cameraController with a new FaceGuideActivity and
     * re-applies styling and branding.
     */
    private fun setupViews(any: Any?) {
        setupCameraOverlay()
        styleTexts()
        applyBranding()
    }

    private fun onShutterReady(none: Any?) {
        showShutterButton()
    }

    private fun finishWithResult(onboardingResult: OnboardingClient.OnboardingResult) {
        // ResultIntentFactory chooses the intent contents from onboardingCommands; unlike
        // finishCapture, this path always reports RESULT_OK.
        val resultIntent = ResultIntentFactory().buildResultIntent(onboardingCommands, onboardingResult)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun onCaptureSent(none: Any?) {
        // Hides the feedback text and mask and raises the overlay above the preview; the retry
        // button in showInsufficientFacesDialog undoes these same steps.
        eventSink?.publish(SelfieVideoSent())

        binding.textViewFeedback.visibility = View.INVISIBLE
        cameraController?.hideMask()
        binding.overlay.visibility = View.VISIBLE
        binding.overlay.bringToFront()
        binding.captureSubtitle.text = ""
    }

    private fun showErrorDialog(eventData: Pair<*, *>) {
        val captureTitle = eventData.first as String
        val message = eventData.second as String

        // Only a negative button is offered, so closing the error dialog always ends the capture
        // through finishCapture.
        dialogBuilder?.create()?.setTitle(captureTitle)?.setMessage(message)?.setNegativeButton(getString(android.R.string.cancel)) {
            finishCapture()
        }?.show()
    }

    private fun showInsufficientFacesDialog(any: Any?) {
        binding.captureSubtitle.text = ""
        dialogBuilder?.create()?.setTitle(getString(R.string.insufficientFacesTitle))?.setMessage(getString(R.string.insufficientFacesSubtitle))
            ?.setNegativeButton(getString(R.string.docCapturerDismiss)) {
                finishCapture()
            }
            ?.setPositiveButton(getString(R.string.docCapturerRetry)) {
                viewModel.stopCamera()
                binding.textViewFeedback.visibility = View.VISIBLE
                cameraController?.showMask()
                binding.overlay.visibility = View.INVISIBLE
            }
            ?.show()
    }

    private fun showShutterButton() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The pixel size of the default display is passed to CanvasButton for its layout.
        val screenSize = ScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels)

        val shutterButton = CanvasButton(this, screenSize)
        shutterButton.setOnClickListener { onShutterClicked(shutterButton) }
        shutterButton.visibility = View.VISIBLE
        binding.logo.visibility = View.INVISIBLE
    }

    private fun onShutterClicked(shutterButton: CanvasButton) {
        eventSink?.publish(SelfieManualCaptured())
        shutterButton.visibility = View.INVISIBLE
        // The button is hidden before the camera starts, so it cannot be pressed a second time.
        viewModel.startCamera()
    }

    private fun finishCapture() {
        // In command mode a cancel is reported as RESULT_OK with an empty ApiResult under
        // onboardingCommandResult, so callers must inspect that extra rather than the result code.
        if (onboardingCommands) {
            val intent = Intent()
            intent.putExtra("onboardingCommandResult", ApiResult.EmptyResult())
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    private fun applyTextAppearance(context: Context, styleResId: Int, textView: TextView) {
        textView.setTextAppearance(styleResId)
    }

    private fun styleTexts() {
        applyTextAppearance(this, R.style.captureTitleStyle, binding.captureTitle); FontApplier.applyFont(binding.captureTitle, FontWeight.BOLD)
        applyTextAppearance(this, R.style.captureSubtitleStyle, binding.captureSubtitle); FontApplier.applyFont(binding.captureSubtitle, FontWeight.REGULAR)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Both sides use 30% of the screen width, so the box is square; on a 1080 x 2340 screen it
        // is 324 x 324 at x = 540 - 162 = 378 and y = 1170 - 162 = 1008, which centres it.
        val textViewWidth = (displayMetrics.widthPixels * 0.3).toInt()
        val textViewHeight = (displayMetrics.widthPixels * 0.3).toInt()

        binding.textViewFeedback.gravity = Gravity.CENTER
        binding.textViewFeedback.textSize = 16f
        binding.textViewFeedback.setTextColor(Color.WHITE)
        binding.textViewFeedback.setShadowLayer(0.05f, -2f, 2f, Color.BLACK)
        binding.textViewFeedback.textAlignment = View.TEXT_ALIGNMENT_CENTER

        binding.textViewFeedback.x = (displayMetrics.widthPixels / 2 - textViewWidth / 2).toFloat()
        binding.textViewFeedback.y = (displayMetrics.heightPixels / 2 - textViewHeight / 2).toFloat()
        binding.textViewFeedback.text = getString(R.string.feedbackInitial)

        // If layoutParams is null the !! throws and the catch skips the resize, while the position
        // and text set above still apply.
        try {
            val layoutParams = binding.textViewFeedback.layoutParams!!
            layoutParams.width = textViewWidth
            layoutParams.height = textViewHeight
            binding.textViewFeedback.layoutParams = layoutParams
        } catch (_: Exception) { }

        FontApplier.applyFont(binding.textViewFeedback, FontWeight.REGULAR)
    }
}
