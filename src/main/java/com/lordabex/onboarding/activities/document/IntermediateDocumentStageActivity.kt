/*
 * Runs the screen where the user picks which side of an identity document to photograph, then
 * returns to the caller once every needed side is captured. onCreate reads the client, configs and
 * flags from the intent. It chooses a one-side or two-side layout. It then asks the onboarding
 * client for a document id, and after that for the document properties, showing retry dialogs on
 * failure. Tapping a side queues a capture launch in pendingAction, which runs at once or after
 * the camera permission is granted. Capture results come back through onActivityResult, which
 * shows rounded previews and, once both flags are true, finishes with RESULT_OK after a short
 * delay.
 */
package com.lordabex.onboarding.activities.document

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.melletix.R
import com.lordabex.onboarding.data.ClientConfig
import com.lordabex.onboarding.events.new_.common.action.BackPressed
import com.lordabex.onboarding.events.new_.common.action.PermissionDenied
import com.lordabex.onboarding.events.new_.common.action.PermissionGranted
import com.lordabex.onboarding.events.new_.docsideselector.action.BackDocSideSelected
import com.lordabex.onboarding.events.new_.docsideselector.action.FrontDocSideSelected
import com.lordabex.onboarding.events.new_.docsideselector.screen.DocSideSelector
import com.lordabex.onboarding.events.onboarding.DocumentIntermediateStage.DocumentBackButtonPressed
import com.lordabex.onboarding.events.onboarding.DocumentIntermediateStage.DocumentFrontalButtonPressed
import com.lordabex.onboarding.events.onboarding.DocumentIntermediateStage.DocumentIntermediateSlowConnectionDisplayed
import com.lordabex.onboarding.events.onboarding.DocumentIntermediateStage.DocumentSelectorCanceled
import com.lordabex.onboarding.events.onboarding.PermissionGaranted
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import analytics.event.DeviceFeature
import analytics.event.EventPublisher
import analytics.event.EventPublisherType
import analytics.event.PublisherFactory
import analytics.event.PublisherRegistry
import app.api.result.ApiError
import app.api.result.DocumentConfig
import app.api.result.DocumentProperties
import app.api.result.DocumentSide
import app.api.result.DocumentStageConfig
import app.api.result.DocumentType
import app.onboarding.selfie.OnboardingStep
import docscan.onboarding.BitmapUtils
import docscan.onboarding.DialogBuilder
import docscan.onboarding.ErrorResultCodes
import docscan.onboarding.FontApplier
import docscan.onboarding.FontWeight
import docscan.onboarding.ResultCodes
import onboarding2.OnboardingClient
import org.json.JSONObject

class IntermediateDocumentStageActivity : AppCompatActivity() {

    /**
     * True for passports and for ID cards whose issuing country resolves to "ROU". It selects the
     * one-side layout and guards every lookup of back-side views, which exist only in the two-side
     * layout.
     */
    private var hasNoBackSide = false
    /**
     * applyLayout sets this to true up front for one-side documents, so the "both captured" check
     * in onActivityResult then waits only for the front.
     */
    private var backCaptured = false
    private var frontCaptured = false
    /**
     * Encoded front image bytes, kept so they fit in the saved-state bundle and can be decoded
     * again into the preview after a restore.
     */
    private var frontBitmap: ByteArray? = null

    /**
     * Read from the intent. When true, each capture launch first goes through
     * requestCameraPermission. The flag is also forwarded to the capture activity.
     */
    private var askForPermission = false
    /**
     * Set by onFrontSideClicked or onBackSideClicked to the capture start it wants. It is invoked
     * after the camera permission is confirmed, either directly or from
     * onRequestPermissionsResult.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Arrives as a JSON string extra and is serialized back to JSON with Gson when a capture
     * activity is launched.
     */
    private var clientConfig: ClientConfig? = null

    // Analytics
    private var eventBus: EventPublisher? = null

    /**
     * Stays null until requestDocumentId succeeds. The capture starts refuse to launch while it is
     * null, and it is saved across recreation so it is not requested twice.
     */
    private var documentId: String? = null
    private lateinit var documentConfig: DocumentConfig
    private var documentStageConfig: DocumentStageConfig = DocumentStageConfig()
    /**
     * Filled in place by populate from the document-status response, then passed unchanged to each
     * capture activity.
     */
    private var documentProperties: DocumentProperties = DocumentProperties()
    private lateinit var documentIssuingCountry: String

    private lateinit var parentLayout: View
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var frontSideTitle: TextView
    private lateinit var frontSideImage: ImageView
    private lateinit var frontSideMask: AppCompatImageView
    private lateinit var backSideImage: ImageView
    private lateinit var backSideMask: AppCompatImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var onboardingClient: OnboardingClient

    /**
     * Shared by the back-press confirmation and both error dialogs. The permission dialog builds
     * its own DialogBuilder instead.
     */
    private val alertBuilder = DialogBuilder(this)


    /**
     * The order of steps matters here. Extras must be read before hasNoBackSide is computed,
     * hasNoBackSide must be known before applyLayout picks the content view, and views can only be
     * looked up after setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(intent) {
            // The !! here and on the two config extras below throws if the launching intent omits
            // them.
            onboardingClient = getParcelableExtra<OnboardingClient>("client")!!
            // Installs a process-wide publisher built from the user token. eventBus then reads
            // that same instance back from the registry.
            PublisherRegistry.setInstance(
                PublisherFactory.create(onboardingClient.getUserToken(), EventPublisherType.alice)
            )
            eventBus = PublisherRegistry.getInstance()
            documentStageConfig = getParcelableExtra<DocumentStageConfig>("documentStageConfig")!!
            documentConfig = getParcelableExtra<DocumentConfig>("documentConfig")!!
            askForPermission = getBooleanExtra("askForPermission", false)
            // If the extra is missing, Gson returns null for a null string, so clientConfig stays
            // null and is later serialized as such.
            clientConfig = Gson().fromJson(getStringExtra("clientConfig"), ClientConfig::class.java)
        }
        documentIssuingCountry = getDocumentIssuingCountry(documentConfig)
        // For example, an IDCARD with country "ROU" gives true, an IDCARD from any other country
        // gives false, and a PASSPORT gives true regardless of country.
        hasNoBackSide = when (documentConfig.documentType) {
            DocumentType.IDCARD -> documentIssuingCountry == "ROU"
            DocumentType.PASSPORT -> true
            else -> false
        }
        // applyLayout also presets backCaptured for one-side documents, so it must run before any
        // code reads that flag.
        applyLayout()
        applyHeaderStyles()

        parentLayout = findViewById(android.R.id.content)
        title = findViewById(R.id.tv_document_capture_title)
        frontSideTitle = findViewById(R.id.front_side)
        subtitle = findViewById(R.id.tv_document_capture_description)
        frontSideImage = findViewById(R.id.iv_front_side)
        frontSideMask = findViewById(R.id.iv_front_side_icon)
        progressBar = findViewById(R.id.progress_bar)
        applyTitleStyles()
        // The back views are bound only in the two-side layout. Code touching backSideImage or
        // backSideMask must stay behind the same check, or it hits an uninitialized lateinit.
        if (!hasNoBackSide) {
            backSideImage = findViewById(R.id.iv_back_side)
            backSideMask = findViewById(R.id.iv_back_side_icon)
        }

        // applyDocumentTypeLayout touches backSideMask only for document types whose layout has
        // back views.
        applyDocumentTypeLayout()
        if (savedInstanceState != null) {
            // When the activity is restored, documentId and the front preview come from the
            // bundle; the id is requested again if it was missing, else the properties are.
            documentId = savedInstanceState.getString("documentId")
            // The || keeps the true that applyLayout already set for one-side documents, even if
            // the bundle says false.
            backCaptured = backCaptured || savedInstanceState.getBoolean("backCaptured", false)
            // Check if front capture has been kept in instance
            if (savedInstanceState.getBoolean("isFrontBitmap", false)) {
                frontBitmap = savedInstanceState.getByteArray("frontBitmap")
                showFrontSideImage()
                frontCaptured = true
                // Hides the spinner once the restored preview is shown. The branch below shows it
                // again if the id still has to be fetched.
                progressBar.visibility = View.INVISIBLE
            }
            if (documentId == null) {
                showProgress()
                requestDocumentId()
            } else {
                // The id survived recreation, so only the properties, which are not saved, are
                // fetched again.
                requestDocumentStatus()
            }
        } else {
            showProgress()
            requestDocumentId()
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, including on return from a capture
        // activity, so the screen event can be published several times.
        eventBus?.publish(DocSideSelector())
    }


    /**
     * frontCaptured is not stored directly; onCreate rebuilds it from whether frontBitmap was
     * saved. For the back side only the flag is kept, not the image bytes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        documentId?.let {
            outState.putString("documentId", it)
        }
        outState.putBoolean("backCaptured", backCaptured)
        frontBitmap?.let {
            outState.putBoolean("isFrontBitmap", true)
            outState.putByteArray("frontBitmap", it)
        }
    }


    /**
     * Avoid back press if both document sides have been already taken.
     */
    override fun onBackPressed() {
        // Published on every back press, including the ones where no dialog follows.
        eventBus?.publish(BackPressed(OnboardingStep.DOC_SIDE_SELECTOR.key))
        // super is never called, so the system back action never closes the screen on its own.
        // When both sides are captured, the delayed finish is already scheduled and the press is
        // ignored.
        if (!isFinishing && !(backCaptured && frontCaptured)) {
            alertBuilder.create()
                ?.setTitle(getString(R.string.onboarding_dialog_title_really_sure_to_exit))
                ?.setMessage(getString(R.string.onboarding_dialog_subtitle_really_sure_to_exit))
                ?.addSecondaryButton(getString(R.string.onboarding_yes)) {
                    // Only the "yes" button cancels the flow. It reports RESULT_CANCELED with an
                    // empty intent.
                    eventBus?.publish(DocumentSelectorCanceled())
                    val returnIntent = Intent()
                    setResult(Activity.RESULT_CANCELED, returnIntent)
                    finish()
                }
                ?.addPrimaryButton(getString(R.string.onboarding_no))
                ?.show()
        }
    }

    /**
     * For example, issuingCountry "SELECT" with selectedIssuingCountry "ROU" yields "ROU", while
     * issuingCountry "ESP" yields "ESP".
     */
    private fun getDocumentIssuingCountry(documentConfig: DocumentConfig): String {
        return if (documentConfig.issuingCountry == "SELECT") {
            documentConfig.selectedIssuingCountry
        } else {
            documentConfig.issuingCountry
        }
    }

    /**
     * Request document id prior to take pictures
     */
    private fun requestDocumentId() {
        // The first step of a chain. A 200 response yields document_id, which immediately triggers
        // requestDocumentStatus. Other outcomes either finish the activity or open a dialog whose
        // retry calls this method again.
        onboardingClient.submitDocumentConfig(documentConfig) { response ->
            when (response) {
                is OnboardingClient.OnboardingResult.Success -> {
                    if (response.message.statusCode == 200) {
                        val json = JSONObject(response.message.content)
                        documentId = json.getString("document_id")
                        requestDocumentStatus()
                    } else {
                        showConnectionErrorDialog(
                            getString(R.string.onboarding_error_title_technical),
                            getString(R.string.onboarding_error_subtitle_technical)
                        )
                    }
                }
                is OnboardingClient.OnboardingResult.Failure -> when (val apiError = response.error) {
                    is ApiError.InvalidUserToken -> finishWithError(apiError)
                    is ApiError.DocumentLimitReachedError -> finishWithError(apiError)
                    is ApiError.ConnectionError -> {
                        showConnectionErrorDialog(
                            getString(R.string.onboarding_error_title_connection),
                            getString(R.string.onboarding_error_subtitle_connection)
                        )
                    }
                    else -> {
                        showConnectionErrorDialog(
                            getString(R.string.onboarding_error_title_technical),
                            getString(R.string.onboarding_error_subtitle_technical)
                        )
                    }
                }
            }
        }
    }

    /**
     * Fetches the document properties before taking pictures
     */
    private fun requestDocumentStatus() {
        // Needs documentId already set and is retried on its own from showStatusErrorDialog. The
        // issuing country is resolved again here rather than taken from the cached field.
        onboardingClient.submitDocumentType(documentConfig.documentType, getDocumentIssuingCountry(documentConfig)) { response ->
            when (response) {
                is OnboardingClient.OnboardingResult.Success -> {
                    // The spinner is hidden for any Success, including a non-200 one, before the
                    // error dialog appears. Failures leave it showing.
                    hideProgress()
                    if (response.message.statusCode == 200) {
                        val json = JSONObject(response.message.content)
                        // Mutates the shared documentProperties object, so later capture launches
                        // see the filled values.
                        documentProperties.populate(json)
                    } else {
                        showConnectionErrorDialog(
                            getString(R.string.onboarding_error_title_technical),
                            getString(R.string.onboarding_error_subtitle_technical)
                        )
                    }
                }
                is OnboardingClient.OnboardingResult.Failure -> when (response.error) {
                    is ApiError.InvalidUserToken -> {
                        // Finishes with the same code and extra that onActivityResult uses when a
                        // capture activity reports an invalid token.
                        val returnIntent = Intent()
                        returnIntent.putExtra("onboardingError", ApiError.InvalidUserToken())
                        setResult(ErrorResultCodes.invalidUserToken(), returnIntent)
                        finish()
                    }
                    is ApiError.ConnectionError -> {
                        showStatusErrorDialog(
                            getString(R.string.onboarding_error_title_connection),
                            getString(R.string.onboarding_error_subtitle_connection)
                        )
                    }
                    else -> {
                        showStatusErrorDialog(
                            getString(R.string.onboarding_error_title_technical),
                            getString(R.string.onboarding_error_subtitle_technical)
                        )
                    }
                }
            }
        }
    }

    /**
     * Whatever ApiError is passed travels in the "onboardingError" extra, while the result code is
     * the same for every error.
     */
    private fun finishWithError(error: ApiError) {
        val returnIntent = Intent()
        returnIntent.putExtra("onboardingError", error)
        setResult(ErrorResultCodes.invalidUserToken(), returnIntent)
        finish()
    }

    /**
     * postDelayed takes milliseconds, so the screen stays up for 1.6 s with both previews before
     * returning RESULT_OK along with documentConfig.
     */
    private fun scheduleFinishWithResult() {
        Handler().postDelayed({
            val returnIntent = Intent()
            returnIntent.putExtra("documentConfig", documentConfig)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }, 1600)
    }

    /**
     * The request code is not checked, and only the first result is read, since this screen asks
     * for the camera permission alone.
     */
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.isEmpty()) return
        // Both PermissionDenied events use the same camera label and differ only in their first
        // argument.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            eventBus?.publish(PermissionDenied(1, DeviceFeature.CAMERA.getLabel()))
            eventBus?.publish(PermissionDenied(2, DeviceFeature.CAMERA.getLabel()))
            showPermissionDeniedDialog()
        } else {
            // Runs the capture start queued by the click handler that triggered the request.
            pendingAction!!()
        }
    }

    /**
     * Handles the result of the capture activities.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The exit and invalid-token results are handled before requestCode, so either capture
        // activity can end this screen the same way.
        when (resultCode) {
            ResultCodes.exit() -> {
                setResult(ResultCodes.exit())
                finish()
                return
            }
            ErrorResultCodes.invalidUserToken() -> {
                val returnIntent = Intent()
                returnIntent.putExtra("onboardingError", ApiError.InvalidUserToken())
                setResult(ErrorResultCodes.invalidUserToken(), returnIntent)
                finish()
                return
            }
        }

        when (requestCode) {
            // Request codes 1 and 2 match startFrontSideCapture and startBackSideCapture. Any
            // other result code, such as a cancel, leaves the flags unchanged so the side can be
            // tapped again.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    findViewById<ConstraintLayout>(R.id.front_side_frame).setBackgroundColor(
                        ContextCompat.getColor(this, R.color.transparent))
                    frontCaptured = true
                    // The front bytes are kept in the field so onSaveInstanceState can store them
                    // and showFrontSideImage can decode them.
                    frontBitmap = data!!.getByteArrayExtra(DocumentSide.FRONT.extraKey)
                    showFrontSideImage()
                    frontSideImage.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.front_side).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_front_side_icon).visibility = View.INVISIBLE
                }
            }
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    findViewById<ConstraintLayout>(R.id.back_side_frame).setBackgroundColor(
                        ContextCompat.getColor(this, R.color.transparent))
                    backCaptured = true
                    // The back bytes are used only for the preview and are not kept in a field.
                    val backBytes = data!!.getByteArrayExtra(DocumentSide.BACK.extraKey)!!
                    // The corner radius is 15 dp in pixels. At density 2.0 that is 30 px.
                    val bitmap = BitmapUtils.roundCorners(BitmapFactory.decodeByteArray(
                        backBytes, 0, backBytes.size), dpToPx(this, 15f).toInt())
                    backSideImage.setImageBitmap(bitmap)
                    backSideImage.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.back_side_text).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_back_side_icon).visibility = View.INVISIBLE
                }
            }
        }
        // Runs after every result, cancels included. A one-side document finishes after the front
        // alone, because backCaptured was preset.
        if (backCaptured && frontCaptured) {
            scheduleFinishWithResult()
        }
    }


    /**
     * Hides the capture frames while the document id is loading, so they cannot be tapped before
     * the screen is ready.
     */
    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
        findViewById<TextView>(R.id.front_side).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.front_side_frame).visibility = View.INVISIBLE
        if (!hasNoBackSide) {
            findViewById<TextView>(R.id.back_side_text).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.back_side_frame).visibility = View.INVISIBLE
        }
    }

    private fun hideProgress() {
        progressBar.visibility = View.INVISIBLE
        // The front label comes back only when no front preview exists, so a restored preview
        // stays uncovered. The back label is shown regardless.
        if (!frontCaptured) findViewById<TextView>(R.id.front_side).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.front_side_frame).visibility = View.VISIBLE
        if (!hasNoBackSide) {
            findViewById<TextView>(R.id.back_side_text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.back_side_frame).visibility = View.VISIBLE
        }
    }

    /**
     * Needs frontBitmap to be non-null. It comes either from the front capture result or from the
     * restored bundle.
     */
    private fun showFrontSideImage() {
        val bitmap = BitmapUtils.roundCorners(
            BitmapFactory.decodeByteArray(frontBitmap, 0, frontBitmap!!.size), dpToPx(this, 15f).toInt()
        )
        frontSideImage.setImageBitmap(bitmap)
        frontSideImage.visibility = View.VISIBLE
        findViewById<TextView>(R.id.front_side).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_front_side_icon).visibility = View.INVISIBLE
    }

    /**
     * Multiplies by the screen density. For example, 15 dp at density 2.625 gives 39.375, which
     * callers truncate to 39 with toInt.
     */
    private fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    fun onFrontSideClicked(view: View) {
        eventBus?.publish(FrontDocSideSelected(documentConfig.documentType.type))
        // The capture start is stored before the permission branch, so onRequestPermissionsResult
        // can run it after the user grants the permission.
        pendingAction = { startFrontSideCapture() }
        if (askForPermission) {
            requestCameraPermission()
        } else {
            startFrontSideCapture()
        }
    }

    fun onBackSideClicked(view: View) {
        eventBus?.publish(BackDocSideSelected(documentConfig.documentType.type))
        pendingAction = { startBackSideCapture() }
        if (askForPermission) {
            requestCameraPermission()
        } else {
            startBackSideCapture()
        }
    }

    /**
     * Launches capture activity for the back side of the document
     */
    private fun startBackSideCapture() {
        // The event is published before the id check. A tap while the id is still loading only
        // shows the Snackbar and does not launch anything.
        eventBus?.publish(DocumentBackButtonPressed())
        if (documentId == null) {
            eventBus?.publish(DocumentIntermediateSlowConnectionDisplayed())
            Snackbar.make(parentLayout, getString(R.string.onboarding_intermediate_still_loading), Snackbar.LENGTH_LONG).show()
            return
        }
        // A side that is already captured cannot be launched again.
        if (backCaptured) return
        // An empty id passes the null check above but launches nothing and shows nothing.
        if (documentId?.isNotEmpty() == true) {
            with(Intent(this, DocumentCapturerActivity::class.java)) {
                putExtra("documentId", documentId)
                putExtra("clientConfig", Gson().toJson(clientConfig))
                putExtra("documentConfig", documentConfig)
                putExtra("documentSide", DocumentSide.BACK.name)
                putExtra("documentStageConfig", documentStageConfig)
                putExtra("documentProperties", documentProperties)
                putExtra("client", onboardingClient)
                putExtra("askForPermission", askForPermission)
                // The result returns to onActivityResult under request code 2.
                startActivityForResult(this, 2)
            }
        }
    }

    /**
     * Launches capture activity for the front side of the document
     */
    private fun startFrontSideCapture() {
        eventBus?.publish(DocumentFrontalButtonPressed())
        if (documentId == null) {
            eventBus?.publish(DocumentIntermediateSlowConnectionDisplayed())
            Snackbar.make(parentLayout, getString(R.string.onboarding_intermediate_still_loading), Snackbar.LENGTH_LONG).show()
            return
        }
        // A side that is already captured cannot be launched again.
        if (frontCaptured) return
        if (documentId?.isNotEmpty() == true) {
            with(Intent(this, DocumentCapturerActivity::class.java)) {
                putExtra("documentId", documentId)
                putExtra("clientConfig", Gson().toJson(clientConfig))
                putExtra("documentConfig", documentConfig)
                putExtra("documentStageConfig", documentStageConfig)
                putExtra("documentSide", DocumentSide.FRONT.name)
                putExtra("documentProperties", documentProperties)
                putExtra("client", onboardingClient)
                putExtra("askForPermission", askForPermission)
                // The result returns to onActivityResult under request code 1.
                startActivityForResult(this, 1)
            }
        }
    }

    /**
     * The primary button opens this app's system settings page. Returning from there is not
     * tracked, so the user must tap a side again to retry.
     */
    private fun showPermissionDeniedDialog() {
        // Skips the dialog while the activity is finishing.
        if (isFinishing) return
        val dialog = DialogBuilder(this).create()
        dialog?.setTitle(getString(R.string.onboarding_ask_for_permissions_title))
        dialog?.setMessage(getString(R.string.onboarding_ask_for_permissions_subtitle))
        dialog?.addPrimaryButton(getString(R.string.onboarding_ask_for_permissions_ok_button)) {
            with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
                data = Uri.fromParts("package", packageName, null)
                startActivity(this)
            }
        }
        dialog?.addSecondaryButton(getString(R.string.onboarding_ask_for_permissions_cancel_button)) {}
        dialog?.show()
    }

    /**
     * Used for document-status failures. Retry repeats only the status request, because documentId
     * is already known at that point.
     */
    private fun showStatusErrorDialog(dialogTitle: String, dialogMessage: String) {
        alertBuilder.create()
            ?.setTitle(dialogTitle)
            ?.setMessage(dialogMessage)
            ?.addPrimaryButton(getString(R.string.onboarding_doc_capturer_retry)) {
                requestDocumentStatus()
            }
            ?.addSecondaryButton(getString(android.R.string.cancel)) {
                // Cancel reports RESULT_CANCELED, as the exit confirmed on back does.
                setResult(Activity.RESULT_CANCELED, Intent())
                finish()
            }
            ?.show()
    }

    /**
     * Used for document-id failures, including non-200 responses of the status request. Retry
     * restarts from requestDocumentId, which then chains into the status request again.
     */
    private fun showConnectionErrorDialog(dialogTitle: String, dialogMessage: String) {
        alertBuilder.create()
            ?.setTitle(dialogTitle)
            ?.setMessage(dialogMessage)
            ?.addPrimaryButton(getString(R.string.onboarding_doc_capturer_retry)) {
                requestDocumentId()
            }
            ?.addSecondaryButton(getString(android.R.string.cancel)) {
                // Cancel reports RESULT_CANCELED, as the exit confirmed on back does.
                setResult(Activity.RESULT_CANCELED, Intent())
                finish()
            }
            ?.show()
    }

    /**
     * Sets the title and side masks per type. PASSPORT and the "ROU" ID card set only front views,
     * because their layout has no back views. Types that reach the else branch keep the layout's
     * defaults.
     */
    private fun applyDocumentTypeLayout() {
        when (documentConfig.documentType) {
            DocumentType.DRIVERLICENSE -> {
                title.text = getString(R.string.onboarding_document_type_driver_license)
                frontSideMask.setImageResource(R.drawable.ic_mask_front_driver)
                backSideMask.setImageResource(R.drawable.ic_mask_back_driver)
            }
            DocumentType.PASSPORT -> {
                title.text = getString(R.string.onboarding_document_type_passport)
                frontSideMask.setImageResource(R.drawable.ic_mask_front_passport)
            }
            DocumentType.HEALTHINSURANCECARD -> {
                title.text = getString(R.string.onboarding_document_type_healthcard)
                frontSideMask.setImageResource(R.drawable.ic_mask_front_healthcard)
                backSideMask.setImageResource(R.drawable.ic_mask_back_healthcard)
            }
            DocumentType.RESIDENCEPERMIT -> {
                title.text = getString(R.string.onboarding_document_type_residence_permit)
                frontSideMask.setImageResource(R.drawable.ic_mask_front_residence)
                backSideMask.setImageResource(R.drawable.ic_mask_back_residence)
            }
            DocumentType.IDCARD -> {
                title.text = getString(R.string.onboarding_document_type_idcard)
                // This ID card uses the passport mask and passport heading for its single side.
                if (documentIssuingCountry == "ROU") {
                    frontSideMask.setImageResource(R.drawable.ic_mask_front_passport)
                    frontSideTitle.text = getString(R.string.onboarding_document_passport_heading)
                } else {
                    frontSideMask.setImageResource(R.drawable.ic_mask_front_idcard)
                    backSideMask.setImageResource(R.drawable.ic_mask_back_idcard)
                }
            }
            else -> {}
        }
    }


    /**
     * If the permission is already granted, the events are published and the pending capture runs
     * at once. Otherwise the system prompt answers later through onRequestPermissionsResult, using
     * request code 0.
     */
    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 0)
        } else {
            eventBus?.publish(PermissionGaranted())
            eventBus?.publish(PermissionGranted(2, DeviceFeature.CAMERA.getLabel()))
            pendingAction!!()
        }
    }

    /**
     * Beyond picking the content view, this presets backCaptured to true for one-side documents.
     */
    private fun applyLayout() {
        setContentView(
            if (hasNoBackSide) {
                backCaptured = true
                R.layout.onboarding_activity_intermediate_stage_no_back_side
            } else {
                R.layout.onboarding_activity_intermediate_stage
            }
        )
    }

    /**
     * Runs right after setContentView and before the title fields are bound, so it looks the
     * header views up itself.
     */
    private fun applyHeaderStyles() {
        val headerTitle = findViewById<TextView>(R.id.tv_document_capture_title)
        val headerSubtitle = findViewById<TextView>(R.id.tv_document_capture_description)
        setTextStyle(this, R.style.OnboardingIntermediateTitleTextStyle, headerTitle)
        FontApplier.applyFont(headerTitle, FontWeight.BOLD)

        setTextStyle(this, R.style.OnboardingIntermediateSubtitleTextStyle, headerSubtitle)
        FontApplier.applyFont(headerSubtitle, FontWeight.REGULAR)
    }

    /**
     * The back label is styled only when the two-side layout provides it. The font theme is set
     * after these views have received their fonts.
     */
    private fun applyTitleStyles() {
        if (!hasNoBackSide) {
            val backFrameTitle = findViewById<TextView>(R.id.back_side_text)
            setTextStyle(this, R.style.OnboardingIntermediateCaptureFrameTextStyle, backFrameTitle)
            FontApplier.applyFont(backFrameTitle, FontWeight.REGULAR)
        }

        setTextStyle(this, R.style.OnboardingIntermediateCaptureFrameTextStyle, frontSideTitle)
        FontApplier.applyFont(frontSideTitle, FontWeight.REGULAR)
        FontApplier.setFontTheme(getOnboardingFontTheme())
    }

    /**
     * Reads the font family id from the onboarding font theme, 0 if it is not set.
     */
    private fun getOnboardingFontTheme(): Int {
        // If the attribute is missing, is not numeric, or reading it throws, the method returns 0.
        // For example, the string "3" gives 3, and "bold" throws NumberFormatException, which the
        // empty catch turns into 0.
        var fontFamilyId = 0
        try {
            val attrs = intArrayOf(R.attr.onboardingFontFamily)
            val typedArray: TypedArray = obtainStyledAttributes(R.style.OnboardingFontTheme, attrs)
            try {
                val value = typedArray.getString(0)
                if (value != null) {
                    fontFamilyId = value.toInt()
                }
            } finally {
                // Recycles the TypedArray in finally, so it is released even when toInt throws.
                typedArray.recycle()
            }
        } catch (e: Exception) {
        }
        return fontFamilyId
    }

    /**
     * Only textAppearance and textView are used. The context parameter is ignored.
     */
    private fun setTextStyle(context: Context, @StyleRes textAppearance: Int, textView: TextView) {
        textView.setTextAppearance(textAppearance)
    }

}
