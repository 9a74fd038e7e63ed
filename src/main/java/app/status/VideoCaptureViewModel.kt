/*
 * Connects a SelfieCaptureController to the UI for a recorded-video selfie, turning each delegate
 * callback into a LiveData event. attachPreview creates the controller with this object as
 * delegate. If camera permission is missing, it reports detection failure and pauses capture at
 * once. startCamera and stopCamera drive the controller directly. A recorded video is uploaded,
 * and the outcome is posted either as a result or as a retry request.
 */
package app.status

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.api.result.ApiError
import app.onboarding.selfie.OrchestratorDelegate
import app.onboarding.selfie.SelfieCaptureController
import app.onboarding.selfie.SelfieRequestHandler
import app.photopick.PermissionChecker
import onboarding2.OnboardingClient.OnboardingResult

class VideoCaptureViewModel : ViewModel(), OrchestratorDelegate {

    val textToggleEvents = MutableLiveData<Pair<String, Boolean>>()
    val titleMessageEvents = MutableLiveData<Pair<String, String>>()

    val retryEvents = MutableLiveData<Void>()
    val recaptureEvents = MutableLiveData<Void>()
    val finishEvents = MutableLiveData<Void>()

    val uploadStartedEvents = MutableLiveData<Void>()
    val uploadResultEvents = MutableLiveData<OnboardingResult>()


    private var uploadManager: SelfieRequestHandler? = null
    private var previewSession: SelfieCaptureController? = null



    override fun showError(title: String, message: String) {
        titleMessageEvents.postValue(Pair(title, message))
    }

    override fun onCameraReady() {
        recaptureEvents.postValue(null)
    }

    override fun showHint(text: String, visible: Boolean) {
        textToggleEvents.postValue(Pair(text, visible))
    }

    override fun onDetectionFailed() {
        finishEvents.postValue(null)
    }


    override fun onVideoRecorded(videoPath: String) {
        uploadStartedEvents.postValue(null)
        // Both success and the selfie-limit failure go to uploadResultEvents, so observers must
        // check the result type. Every other failure only asks the UI to retry.
        uploadManager?.submitVideo(videoPath) { response ->
            when (response) {
                is OnboardingResult.Success -> uploadResultEvents.postValue(response)

                is OnboardingResult.Failure ->
                    if (response.error is ApiError.SelfieLimitReachedError) uploadResultEvents.postValue(response)
                    else retryEvents.postValue(null)
            }
        }
    }



    fun startCamera() {
        // The capture state is marked finalized before the manual capture is triggered.
        previewSession?.captureState?.isFinalized = true

        previewSession?.onManualCapture()
    }

    fun stopCamera() {
        previewSession?.resumeFaceDetection()
    }

    fun attachPreview(context: Context, preview: FrameLayout, uploadSelfieManager: SelfieRequestHandler) {
        previewSession = SelfieCaptureController(context, preview, uploadSelfieManager.getOnboardingClient(), this)

        // Without camera permission the UI gets a finish event and the new session is paused. The
        // upload handler is still stored below.
        if (!PermissionChecker.hasCameraPermission(context)) {
            onDetectionFailed()
            previewSession?.pauseCapture()
        }

        uploadManager = uploadSelfieManager
    }

    override fun onCleared() {
        super.onCleared()
        previewSession?.stopCapture()
    }
}
