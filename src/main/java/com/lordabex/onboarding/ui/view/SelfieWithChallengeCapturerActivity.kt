/*
 * Runs a selfie capture with a challenge. onCreate reads the client, the command flag and the JSON
 * config from the intent, then subscribes to the view model's LiveData streams, and those streams
 * drive the rest of the screen. Each onResume attaches the camera preview with a new
 * SelfieRequestHandler. A restart event builds the face indicator, the feedback text and the
 * branding. Later events update the indicator and overlay, build the capture overlay from a
 * challenge rectangle, show the uploading view, and finish with a result. Message and failure
 * events open a dialog whose button ends the activity through finishWithResult.
 */
package com.lordabex.onboarding.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import app.api.result.ApiResult
import app.onboarding.selfie.ResultIntentFactory
import app.onboarding.selfie.SelfieRequestHandler
import app.status.ChallengeCaptureViewModel
import analytics.event.EventPublisher
import analytics.event.PublisherRegistry
import com.lordabex.onboarding.data.ClientConfig
import com.lordabex.onboarding.data.CredentialsType
import com.lordabex.onboarding.data.PercentageRect
import docscan.onboarding.DialogBuilder
import docscan.onboarding.FontApplier as FontUtils
import docscan.onboarding.FontWeight
import docscan.onboarding.ThemeUtils
import guide.CaptureOverlay
import face.guide.DocumentGuideActivity
import face.guide.ScreenSize
import com.melletix.R
import onboarding2.OnboardingClient
import databinding.DocumentGuideHost
import selfieprocess.SelfieProcessType as ChallengeType

class SelfieWithChallengeCapturerActivity : AppCompatActivity() {
    /**
     * Never reassigned here, so every resume hands this same challenge type to
     * SelfieRequestHandler.
     */
    private var challenge = ChallengeType.ADD_SELFIE_WITH_DOC_CHALLENGE
    /**
     * Read from the intent; it decides the result shape both in finishWithResult and in
     * ResultIntentFactory.buildResultIntent.
     */
    private var onboardingCommands = false
    private var clientConfig: ClientConfig? = null
    private var captureSession: EventPublisher? = null
    private lateinit var binding: DocumentGuideHost
    private var client: OnboardingClient? = null
    /**
     * Stays null until the first restart event; callers use ?. so earlier face and text events are
     * ignored.
     */
    private var faceIndicator: DocumentGuideActivity? = null
    /**
     * Null until onCaptureRectReady builds it, so overlay updates before then do nothing.
     */
    private var captureOverlay: CaptureOverlay? = null
    private var displayMetrics: DisplayMetrics = DisplayMetrics()
    /**
     * Lazy so the provider is first used inside onCreate, once the activity is attached; the
     * provider scopes the view model to this activity.
     */
    private val captureViewModel by lazy { ViewModelProvider(this)[ChallengeCaptureViewModel::class.java] }

    private var messageDialog: DialogBuilder? = DialogBuilder(this)

    override fun onBackPressed() {
        // Stops finish from being called again while the activity is already closing.
        if (isFinishing) return
        finish()
    }

    /**
     * Only the dialog buttons reach this. With onboardingCommands it returns RESULT_OK plus an
     * EmptyResult under "onboardingCommandResult"; otherwise it returns RESULT_CANCELED with no
     * data.
     */
    private fun finishWithResult() {
        if (onboardingCommands) {
            val resultIntent = Intent()
            resultIntent.putExtra("onboardingCommandResult", ApiResult.EmptyResult())
            setResult(RESULT_OK, resultIntent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DocumentGuideHost.inflate(layoutInflater)
        setContentView(binding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The !! throws in onCreate if the "client" extra is absent.
        client       = intent.getParcelableExtra<OnboardingClient>("client")!!
        onboardingCommands       = intent.getBooleanExtra("onboardingCommands", false)
        // Gson returns null for a null string, which leaves clientConfig null; applyBrandingStyle
        // then treats the run as non-production.
        clientConfig = com.google.gson.Gson().fromJson(intent.getStringExtra("clientConfig"), ClientConfig::class.java)
        captureSession = PublisherRegistry.getInstance()

        // Observers are bound to this activity's lifecycle; the restart event must come before the
        // others for faceIndicator to exist.
        captureViewModel.restartEvents.observe(this  ) { viewModelStart() }
        captureViewModel.textToggleEvents.observe(this  ) { updateFeedbackText(it) }
        captureViewModel.faceVisibleEvents.observe(this  ) { updateOverlayState(it) }
        captureViewModel.challengeRectEvents.observe(this  ) { onCaptureRectReady(it) }
        captureViewModel.uploadStartedEvents.observe(this  ) { showCaptureReady() }
        captureViewModel.uploadResultEvents.observe(this  ) { onCaptureFinished(it) }
        captureViewModel.messageEvents.observe(this  ) { showCancelDialog(it) }
        captureViewModel.failureEvents.observe(this  ) { showInsufficientFacesDialog() }

        displayMetrics = resources.displayMetrics

        FontUtils.setFontTheme(ThemeUtils.getFontThemeId(this))
    }

    override fun onResume() {
        super.onResume()
        // A fresh handler on every resume; it relies on client being set in onCreate.
        val captureHandler = SelfieRequestHandler(client!!, challenge)

        captureViewModel.attachPreview(this, binding.cameraPreview, captureHandler)
    }

    private fun viewModelStart() {
        setupFaceIndicator()
        setupFeedbackText()
        applyBrandingStyle()
    }

    /**
     * first is the text shown, second is the match flag passed to the indicator.
     */
    private fun updateFeedbackText(data: Pair<String, Boolean>) {
        binding.textViewFeedback.text = data.first
        faceIndicator?.setFaceMatched(data.second)
    }

    private fun updateOverlayState(position: Boolean) {
        captureOverlay?.setFaceMatched(position)
    }

    /**
     * The two checks are independent: a white-label config hides the logo, and any non-PRODUCTION
     * or missing config still swaps in the sandbox image.
     */
    private fun applyBrandingStyle() {
        if (clientConfig?.hasFeature("white_label") == true) {
            binding.logoImage.visibility = View.INVISIBLE
        }
        if (clientConfig?.credentialsType != CredentialsType.PRODUCTION) {
            binding.logoImage.setImageResource(R.drawable.sandbox_logo)
        }
    }

    private fun setupFeedbackText() {
        val feedbackTextRef = R.style.capture_title_text_appearance
        applyTextAppearance(this, feedbackTextRef, binding.captureTitle)
        FontUtils.applyFont(binding.captureTitle, fontWeight = FontWeight.BOLD)

        // Both sides come from the screen width, so the box is square and centered. For a
        // 1080x2340 screen: 324x324 at x = 540 - 162 = 378 and y = 1170 - 162 = 1008.
        val newWidth = (displayMetrics.widthPixels * 0.3).toInt()
        val newHeight = (displayMetrics.widthPixels * 0.3).toInt()

        binding.textViewFeedback.gravity = Gravity.CENTER
        binding.textViewFeedback.textSize = 16f
        binding.textViewFeedback.setTextColor(Color.WHITE)
        binding.textViewFeedback.setShadowLayer(0.05f, -2f, 2f, Color.BLACK)
        binding.textViewFeedback.textAlignment = View.TEXT_ALIGNMENT_CENTER
        binding.textViewFeedback.x = (displayMetrics.widthPixels / 2 - newWidth / 2).toFloat()
        binding.textViewFeedback.y = (displayMetrics.heightPixels / 2 - newHeight / 2).toFloat()
        binding.textViewFeedback.text = this.getString(R.string.selfie_feedback_text)

        // If the view has no layout params yet, the !! throws and the catch leaves the size as it
        // was.
        try {
            val params = binding.textViewFeedback.layoutParams!!
            params.width = newWidth
            params.height = newHeight
            binding.textViewFeedback.layoutParams = params
        } catch (e1: Exception) {
        }
        FontUtils.applyFont(binding.textViewFeedback, fontWeight = FontWeight.REGULAR)
    }

    private fun setupFaceIndicator() {
        // Runs on each restart event and replaces any earlier indicator.
        faceIndicator = DocumentGuideActivity(this, 1.1f,  binding)
        val color = resources.getColor(R.color.mask_background)

        // Alpha 180 out of 255 keeps the preview partly visible under the mask; invalidate forces
        // a redraw with the new color.
        faceIndicator!!.setMaskBackgroundColor(ThemeUtils.withAlpha(color, 180))
        faceIndicator!!.maskView.invalidate()
    }

    /**
     * The percentages become image pixels in realRect; x and width are then scaled to screen width
     * for screenRect, while top and bottom start as image values.
     */
    private fun computeCaptureRect(displayParams: ScreenSize, percentageRect: PercentageRect) {
        val realRect = Rect(
            (percentageRect.x * displayParams.width).toInt(),
            (percentageRect.y * displayParams.height).toInt(),
            ((percentageRect.x * displayParams.width) + (percentageRect.width * displayParams.width)).toInt(),
            ((percentageRect.y * displayParams.height) + (percentageRect.height * displayParams.width)).toInt()
        )
        val screenRect = Rect(
            (percentageRect.x * displayMetrics.widthPixels).toInt(),
            (realRect.top),
            ((percentageRect.x * displayMetrics.widthPixels) + (percentageRect.width * displayMetrics.widthPixels)).toInt(),
            (realRect.bottom)
        )
        // Take into account letterbox when rendering two different image sizes
        // We make an equivalence between the width of the screen and the width of the cropped coordinates
        val factorToImageHeight = displayParams.height.toFloat() / displayParams.width.toFloat()
        // Worked example: image 720x1280, screen 1080x2400, rect x 0.25, y 0.25, w 0.5. The factor
        // is 1.7778 and scaling = 1920 / 1280 = 1.5. Screen left is 270 and right is 810; image
        // top 320 maps to 320 * 1.5 + 240 = 720.
        val scaling = (displayMetrics.widthPixels * factorToImageHeight) / displayParams.height
        // When the screen and image heights match, top and bottom keep their image values
        // unchanged.
        if (displayMetrics.heightPixels != displayParams.height) {
            // Half of the vertical space the scaled image leaves free, e.g. (2400 - 1920) / 2 =
            // 240.
            val offset = (displayMetrics.heightPixels - (displayMetrics.widthPixels * factorToImageHeight)) / 2
            screenRect.top = (realRect.top * scaling + offset).toInt()
            screenRect.bottom = (realRect.bottom * scaling + offset).toInt()
        }
        // Each challenge rectangle replaces the previous overlay.
        captureOverlay = CaptureOverlay(this, screenRect)
    }

    /**
     * On upload start the feedback text and mask go away, and bringToFront draws the uploading
     * view above the preview.
     */
    private fun showCaptureReady() {
        binding.textViewFeedback.visibility = View.INVISIBLE
        captureOverlay?.reset()
        faceIndicator?.hideMaskWithOverlay()
        binding.uploadingView.visibility = View.VISIBLE
        binding.uploadingView.bringToFront()
    }

    /**
     * Always returns RESULT_OK; the factory builds the intent from onboardingCommands and the
     * result.
     */
    private fun onCaptureFinished(interaction: OnboardingClient.OnboardingResult) {
        val resultIntentFactory = ResultIntentFactory()

        setResult(
            RESULT_OK,
            resultIntentFactory.buildResultIntent(onboardingCommands, interaction)
        )
        finish()
    }

    /**
     * Clears the text and mask before the overlay for the new rectangle is built.
     */
    private fun onCaptureRectReady(data: Pair<ScreenSize, PercentageRect>) {
        binding.textViewFeedback.visibility = View.INVISIBLE
        faceIndicator?.hideMask()
        computeCaptureRect(data.first, data.second)
    }

    /**
     * first is the title and second the message; cancel leads to finishWithResult, so the result
     * depends on onboardingCommands.
     */
    private fun showCancelDialog(messages: Pair<String, String>) {
        messageDialog
            ?.create()?.setTitle(messages.first)
            ?.setMessage(messages.second)
            ?.setNegativeButton(getString(android.R.string.cancel)) { finishWithResult() }
            ?.show()
    }

    /**
     * The failure payload is ignored; the dialog uses fixed string resources.
     */
    private fun showInsufficientFacesDialog() {
        messageDialog
            ?.create()?.setTitle(getString(R.string.insufficient_faces_title))
            ?.setMessage(getString(R.string.insufficient_faces_subtitle))
            ?.setNegativeButton(getString(R.string.doc_capturer_dismiss)) { finishWithResult() }
            ?.show()
    }


    /**
     * TextView.setTextAppearance(int) applies the style resource and needs API 23 or later.
     */
    private fun applyTextAppearance(context: Context, textAppearance: Int, textView: TextView) {
        textView.setTextAppearance(textAppearance)
    }
}
