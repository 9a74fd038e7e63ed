/*
 * Runs a selfie capture in which the user must fit their face into a rectangle picked by the
 * server, and turns each capture-session callback into a LiveData event for the UI. attachPreview
 * must be called first: it stores the upload handler, its onboarding client and the context, and
 * builds a fresh capture session with this view model as delegate. When the camera is ready, the
 * session status is fetched. Its "challenge" number chooses a rectangle, which is kept in
 * currentRect and pushed to the session. onResolutionReady then pairs that rectangle with the
 * image size, or shows an error if no rectangle exists yet. A saved capture is uploaded, and the
 * outcome is posted as a result or as a failure event.
 */
package app.status

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.onboarding.selfie.SelfieCaptureSession
import app.onboarding.selfie.SelfieRequestHandler
import app.onboarding.selfie.SelfieSessionDelegate
import com.lordabex.onboarding.data.PercentageRect
import app.photopick.PermissionChecker
import face.guide.ScreenSize
import onboarding2.OnboardingClient
import onboarding2.OnboardingClient.OnboardingResult
import org.json.JSONObject
import com.melletix.R

class ChallengeCaptureViewModel : ViewModel(), SelfieSessionDelegate {
    private var verifier: OnboardingClient? = null

    private var uploadManager: SelfieRequestHandler? = null

    var currentRect: PercentageRect? = null

    private var context: Context? = null

    val textToggleEvents = MutableLiveData<Pair<String, Boolean>>()
    val faceVisibleEvents = MutableLiveData<Boolean>()
    val messageEvents = MutableLiveData<Pair<String, String>>()

    val failureEvents = MutableLiveData<Void>()
    val restartEvents = MutableLiveData<Void>()

    val challengeRectEvents = MutableLiveData<Pair<ScreenSize, PercentageRect>>()

    val uploadStartedEvents = MutableLiveData<Void>()
    val uploadResultEvents = MutableLiveData<OnboardingResult>()


    private var previewController: SelfieCaptureSession? = null


    /**
     * Maps a challenge number to a rectangle given as fractions of the frame. Every rectangle has
     * the same width and height, and only the corner moves. Numbers 1 to 3 form a top row (top
     * 0.12) and 4 to 6 a lower row (top 0.65), with left at 0.04, 0.25 or 0.45. For example,
     * challenge 5 gives (0.25, 0.65, 0.52, 0.3328).
     */
    private fun computeChallengeRect(challenge: Int): PercentageRect {
        val standardWidth = 0.52f
        val standardHeight = 0.33279997f

        // These starting values never reach the result, because every branch of the when below
        // reassigns both.
        var left = 0.45f
        var top = 0.65f


        when (challenge) {
            1 -> {
                left = 0.04f
                top = 0.12f
            }

            2 -> {
                left = 0.25f
                top = 0.12f
            }

            3 -> {
                left = 0.45f
                top = 0.12f
            }

            4 -> {
                left = 0.04f
                top = 0.65f
            }

            5 -> {
                left = 0.25f
                top = 0.65f
            }

            6 -> {
                left = 0.45f
                top = 0.65f
            }

            else -> {
                // Any number outside 1..6, including zero or negatives, gets a rectangle near the
                // top-left corner.
                left = 0.04f
                top = 0.01f
            }
        }

        return PercentageRect(left, top, standardWidth, standardHeight)
    }

    override fun showMessage(text: String, visible: Boolean) {
        textToggleEvents.postValue(Pair(text, visible))
    }

    override fun showError(title: String, message: String) {
        messageEvents.postValue(Pair(title, message))
    }

    override fun onCaptureStarted() {
        // The event has no payload; posting null only signals observers that capture has started
        // again.
        restartEvents.postValue(null)
    }

    override fun onAcceptanceChanged(isAcceptable: Boolean) {
        faceVisibleEvents.postValue(isAcceptable)
    }

    override fun onPhotoSaved(videoPath: String, width: Int, height: Int) {
        uploadStartedEvents.postValue(null)
        // Success forwards the whole result, while failure posts a payload-free event, so the
        // failure details are not passed on.
        uploadManager?.submitVideo(videoPath, width, height) { uploadResult ->
            when (uploadResult) {
                is OnboardingResult.Success -> uploadResultEvents.postValue(uploadResult)

                is OnboardingResult.Failure -> failureEvents.postValue(null)
            }
        }
    }


    override fun onCameraReady() {
        // verifier is assigned only in attachPreview, so this throws if the camera reports ready
        // before that call.
        verifier!!.fetchSessionStatus { status ->
            when (status) {
                is OnboardingResult.Success -> {
                    // The success payload must be JSON with an integer "challenge" field; getInt
                    // throws if it is missing or not numeric.
                    val json = JSONObject(status.message.content)
                    val challenge = json.getInt("challenge")

                    currentRect = computeChallengeRect(challenge)
                    previewController?.setPercentageRect(currentRect!!)
                }

                is OnboardingResult.Failure -> failureEvents.postValue(null)
            }
        }
    }

    override fun onResolutionReady(imageResolution: ScreenSize) {
        // If the status request failed or has not yet produced a rectangle, the UI gets the
        // localized generic error instead.
        if (currentRect == null) {
            val title = context!!.getString(R.string.errorTitle)
            val body = context!!.getString(R.string.errorMessage)

            messageEvents.postValue(Pair(title, body))
        } else {
            challengeRectEvents.postValue(Pair(imageResolution, currentRect!!))
        }

    }


    fun attachPreview(context: Context, preview: FrameLayout, uploadSelfieManager: SelfieRequestHandler) {

        uploadManager = uploadSelfieManager

        verifier = uploadSelfieManager.getOnboardingClient()

        this.context = context

        // Releasing any earlier session first means a repeated attachPreview does not leave a
        // second session holding the camera.
        previewController?.release()
        previewController = SelfieCaptureSession(context, uploadSelfieManager.getOnboardingClient(), preview, this)

        PermissionChecker.hasCameraPermission(context)
    }

    override fun onCleared() {
        super.onCleared()
        previewController?.release()
    }
}
