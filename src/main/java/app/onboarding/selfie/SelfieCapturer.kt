/*
 * Judges camera frames of a face against an on-screen guide and turns each verdict into user
 * feedback. Each frame goes through the FaceProcessor, whose success callback passes a FaceResult
 * to either the feedback path or the acceptance path, and whose failure callback, like a thrown
 * exception, ends in delegate.onError. The feedback path records every guide status, shows a hint
 * and counts valid frames, and the sixth one fires onFaceTriggerActivated with the two registers.
 * The acceptance path only reports whether the face fits the guide.
 */
package app.onboarding.selfie

import android.content.Context
import com.melletix.R
import com.lordabex.onboarding.events.onboarding.Tools.DetectionsRegister
import com.lordabex.onboarding.events.onboarding.Tools.FeedbackRegister
import face.guide.ScreenSize as CanvasSize
import face.guide.GuideEvaluator
import face.guide.GuideState
import vision.face.FaceProcessor
import facedetection.FaceResult
import vision.processing.FrameMetadata

class SelfieCapturer(
    private val appContext: Context,
    imageResolution: CanvasSize,
    private val frameMetadata: FrameMetadata,
    private val delegate: SelfieCaptureListener
) {

    private var imageProcessor: FaceProcessor?
    private var feedbackEvaluator: GuideEvaluator?

    private val attemptCounter = TapCounter()

    /**
     * Counts UX_RECT_OK frames since the last reset; statuses other than the two OK variants set
     * it back to zero.
     */
    private var validFrameCount = 0

    val detectionsRegister = DetectionsRegister()
    val feedbackRegister = FeedbackRegister()

    init {
        imageProcessor = FaceProcessor(appContext)
        feedbackEvaluator = GuideEvaluator(imageResolution, appContext)
    }

    private fun processFeedback(faceResult: FaceResult) {
        val status = feedbackEvaluator?.evaluateFace(faceResult)!!
        // Every status is recorded before branching, including those that change no counter.
        detectionsRegister.recordStatus(status)

        when (status) {
            GuideState.UX_RECT_OK -> {
                delegate.showFeedback("", true)
                onValidFrame()
            }

            GuideState.UX_RECT_OK_EXCEPT_INCLINATION -> {
                // Once the counter passes 20, further near-OK frames only increment it and show no
                // hint; validFrameCount is neither advanced nor reset in this branch.
                if (attemptCounter.count > 20) {
                    attemptCounter.increment()
                } else {
                    attemptCounter.resetMarker()
                    attemptCounter.increment()
                    delegate.showFeedback(appContext.getString(R.string.selfie_capturer_device_elevation), false)
                }
            }

            GuideState.UX_INCORRECT_INCLINATION -> {
                resetValidFrames()
                delegate.showFeedback(appContext.getString(R.string.selfie_capturer_device_elevation), false)
            }

            GuideState.UX_RECT_TOO_FAR -> {
                resetValidFrames()
                delegate.showFeedback(appContext.getString(R.string.selfie_capturer_get_closer), false)
            }

            GuideState.UX_RECT_TOO_CLOSE -> {
                resetValidFrames()
                delegate.showFeedback(appContext.getString(R.string.selfie_capturer_move_farther), false)
            }

            GuideState.UX_RECT_OUT_OF_THE_MASK -> {
                resetValidFrames()
                delegate.showFeedback(appContext.getString(R.string.selfie_capturer_center_face), false)
            }

            GuideState.UX_WRONG_YAW_ANGLE -> {
                resetValidFrames()
                delegate.showFeedback(appContext.getString(R.string.selfie_capturer_look_camera), false)
            }

            else -> {
                resetValidFrames()
                delegate.showFeedback(appContext.getString(R.string.selfie_capturer_center_face), false)
            }
        }
    }

    private fun notifyAcceptance(faceResult: FaceResult) {
        delegate.onAcceptanceChanged(isFrameAccepted(faceResult))
    }

    private fun reportFailure(error: Exception) {
        delegate.onError(error)
    }

    private fun isFrameAccepted(faceResult: FaceResult): Boolean {
        val status = feedbackEvaluator?.evaluateFace(faceResult)
        // Tilt is tolerated here, unlike in the valid-frame count, which only UX_RECT_OK advances.
        return status == GuideState.UX_RECT_OK || status == GuideState.UX_RECT_OK_EXCEPT_INCLINATION
    }

    private fun onValidFrame() {
        feedbackRegister.switchStage("onboarding_selfie_capturer_no_text")
        attemptCounter.increment()
        validFrameCount++

        if (validFrameCount == 6) {
            attemptCounter.resetCount()
            delegate.onFaceTriggerActivated(detectionsRegister, feedbackRegister)
        }
    }

    fun processFrameForFeedback(data: ByteArray) {
        try {
            imageProcessor?.processFrame(
                data, frameMetadata,
                { result -> processFeedback(result as FaceResult) },
                { error -> reportFailure(error) }
            )
        } catch (e: Exception) {
            reportFailure(e)
        }
    }

    fun processFrameForAcceptance(data: ByteArray) {
        try {
            imageProcessor?.processFrame(
                data, frameMetadata,
                { result -> notifyAcceptance(result as FaceResult) },
                { error -> reportFailure(error) }
            )
        } catch (e: Exception) {
            reportFailure(e)
        }
    }

    fun resetValidFrames() {
        validFrameCount = 0
    }
}
