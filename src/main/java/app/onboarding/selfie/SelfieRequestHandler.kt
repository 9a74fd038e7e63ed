/*
 * Uploads a recorded selfie video through the onboarding client and passes the result to the
 * caller's callback. The upload call used depends on the selfie process type. A success, or one of
 * three specific API errors, goes straight to the callback. Any other failure triggers one more
 * upload, whose result is passed through unchanged. The video file is deleted once the first
 * response has been handled.
 */
package app.onboarding.selfie

import app.api.result.ApiError
import onboarding2.OnboardingClient
import onboarding2.OnboardingClient.OnboardingResult
import selfieprocess.SelfieProcessType
import video.deleteVideo
import video.readVideo

class SelfieRequestHandler(
    private val onboardingClient: OnboardingClient,
    private val typeSelfieProcess: SelfieProcessType,
) {
    fun getOnboardingClient(): OnboardingClient {
        return onboardingClient
    }

    /**
     * initTime, finishTime and segmentID are sent only for the document-challenge segment upload;
     * the other types ignore them, so the -1 defaults matter only there.
     */
    fun submitVideo(
        videoPath: String,
        initTime: Int = -1,
        finishTime: Int = -1,
        segmentID: Int = -1,
        callback: (OnboardingResult) -> Unit
    ) {
        when(typeSelfieProcess) {
            SelfieProcessType.ADD_SELFIE -> {
                onboardingClient.uploadVideo(readVideo(videoPath))
                { result ->
                    processResponse(result, videoPath, initTime, finishTime, segmentID, callback)
                }
            }
            SelfieProcessType.AUTHENTICATE -> {
                onboardingClient.uploadVideoClip(readVideo(videoPath))
                { result ->
                    processResponse(result, videoPath, initTime, finishTime, segmentID, callback)
                }
            }
            SelfieProcessType.ADD_SELFIE_WITH_DOC_CHALLENGE -> {
                onboardingClient.uploadVideoSegment(
                    readVideo(videoPath),
                    initTime,
                    finishTime,
                    segmentID
                ) { result ->
                    processResponse(result, videoPath, initTime, finishTime, segmentID, callback)
                }
            }
            else -> {}
        }
    }

    /**
     * The three listed errors are final answers from the server and are passed on as they are.
     * Each branch calls the callback at most once per response.
     */
    private fun processResponse(
        response: OnboardingResult,
        videoPath: String,
        initTime: Int,
        finishTime: Int,
        segmentID: Int,
        callback: (OnboardingResult) -> Unit,
    ){
        when (response) {
            is OnboardingResult.Success -> {
                callback(response)
            }
            is OnboardingResult.Failure -> {
                when (response.error) {
                    is ApiError.DataAlreadyExistsError -> {
                        callback(response)
                    }
                    is ApiError.InsufficientFaces -> {
                        callback(response)
                    }
                    is ApiError.SelfieLimitReachedError -> {
                        callback(response)
                    }
                    else -> {
                        // Any other error is retried once
                        sendRequest(videoPath, initTime, finishTime, segmentID, callback)
                    }
                }
            }
        }
        // Deletion has to stay after the when block: sendRequest reads the file synchronously
        // while building its upload, so deleting first would leave the retry nothing to read.
        cleanupVideo(videoPath)
    }

    /**
     * Uses the same dispatch as submitVideo, but the result goes to the callback directly, so a
     * second failure is not retried again and no cleanup runs from here.
     */
    private fun sendRequest(
        videoPath: String,
        initTime: Int,
        finishTime: Int,
        segmentID: Int,
        callback: (OnboardingResult) -> Unit
    ) {
        when (typeSelfieProcess) {
            SelfieProcessType.ADD_SELFIE -> {
                onboardingClient.uploadVideo(readVideo(videoPath)) { result ->
                    callback(result)
                }
            }
            SelfieProcessType.AUTHENTICATE -> {
                onboardingClient.uploadVideoClip(readVideo(videoPath)) { result ->
                    callback(result)
                }
            }
            SelfieProcessType.ADD_SELFIE_WITH_DOC_CHALLENGE -> {
                onboardingClient.uploadVideoSegment(
                    readVideo(videoPath),
                    initTime,
                    finishTime,
                    segmentID
                ) { result ->
                    callback(result)
                }
            }
            else -> {}
        }
    }

    /**
     * Removes the recorded video once the response has been handled.
     */
    private fun cleanupVideo(videoPath: String) {
        deleteVideo(videoPath)
    }
}
