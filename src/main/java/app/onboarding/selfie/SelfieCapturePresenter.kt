/*
 * Sends each camera bitmap to a face or document processor, chosen by the selfie stage, and turns
 * the asynchronous result into a guide state that is reported through the delegate. Face results
 * are recorded in a detections register and mapped to feedback messages. Document results pass
 * only on a confident document prediction. Both stages share one count of consecutive good frames,
 * and any bad frame resets it. That count decides when onSuccess (face) or onDetectionsReady
 * (document) fires. stopStage stops the matching processor, and for the face stage it also clears
 * the counters.
 */
package app.onboarding.selfie

import android.content.Context
import android.graphics.Bitmap
import com.lordabex.onboarding.data.PercentageRect
import com.lordabex.onboarding.events.onboarding.Tools.DetectionsRegister
import com.lordabex.onboarding.events.onboarding.Tools.FeedbackRegister
import app.document.DocumentClass
import app.document.PriveToProcess
import app.document.DocumentResult
import vision.face.FaceProcessor
import facedetection.FaceResult
import face.guide.GuideEvaluator
import face.guide.GuideState
import face.guide.ScreenSize
import vision.processing.BitmapProcessor
import imageprocessing.BitmapUtils as ImageCropper
import vision.processing.VisionResult as MlKitProcessorResult
import com.melletix.R

class SelfieCapturePresenter(
    context: Context,
    imageResolution: ScreenSize,
    private val delegate: SelfieCaptureDelegate
) {
    private val appContext = context
    /**
     * Counts face frames in the complete and inclination-only states; its count decides whether
     * the inclination message is still shown, and it is reset on success.
     */
    private val inclinationCounter = TapCounter()
    private val detectionsRegister = DetectionsRegister()
    private val feedbackRegister = FeedbackRegister()

    private val faceProcessor = FaceProcessor(context)
    private val documentProcessor = PriveToProcess(context)
    private val uxGuideManager = GuideEvaluator(imageResolution, context)

    /**
     * Shared by both stages: the face stage advances it in onCaptureComplete and the document
     * stage in countFrameOk. Any bad state resets it, and so does stopStage for the face stage.
     */
    private var consecutiveGoodFrames = 0

    /**
     * Fires only on equality, so each run reports once: with 6 required, frames 1 to 5 do nothing,
     * frame 6 calls onDetectionsReady, and frames 7 onward stay silent until a reset.
     */
    private fun countFrameOk() {
        consecutiveGoodFrames++
        if (consecutiveGoodFrames == REQUIRED_GOOD_FRAMES) {
            delegate.onDetectionsReady(detectionsRegister)
        }
    }

    private fun resetFrameCount() {
        consecutiveGoodFrames = 0
    }

    /**
     * Called on every fully correct face frame. On the sixth one in a row it clears the
     * inclination counter and hands both registers to onSuccess, again only at exact equality.
     */
    private fun onCaptureComplete() {
        feedbackRegister.switchStage("onboarding_selfie_capturer_no_text")
        inclinationCounter.increment()
        consecutiveGoodFrames++
        if (consecutiveGoodFrames == REQUIRED_GOOD_FRAMES) {
            inclinationCounter.resetCount()
            delegate.onSuccess(detectionsRegister, feedbackRegister)
        }
    }

    /**
     * Selects the processor, preprocessing and result handlers for the stage, and any other stage
     * returns without processing. Exceptions thrown synchronously by preprocessing or
     * processBitmap reach the same error handler as asynchronous failures.
     */
    fun processFrame(data: Bitmap, stage: SelfieState) {
        val processor: BitmapProcessor
        val preprocess: (Bitmap) -> Bitmap
        val onSuccess: (MlKitProcessorResult) -> Unit
        val onError: (Exception) -> Unit
        when (stage) {
            SelfieState.DETECTING_FACE -> {
                processor = faceProcessor
                preprocess = ::preProcessFace
                onSuccess = ::faceSuccessHandler
                onError = ::faceErrorHandler
            }
            SelfieState.DETECTING_DOCUMENT -> {
                processor = documentProcessor
                preprocess = ::preProcessDoc
                onSuccess = ::docSuccessHandler
                onError = ::docErrorHandler
            }
            else -> return
        }
        try {
            processor.processBitmap(preprocess(data), onSuccess, onError)
        } catch (e: Exception) {
            onError(e)
        }
    }

    private fun preProcessFace(bitmap: Bitmap) = bitmap

    /**
     * The document classifier sees only the guide region that applyPercentageRect last set on the
     * guide evaluator.
     */
    private fun preProcessDoc(bitmap: Bitmap): Bitmap {
        return ImageCropper.cropBitmap(bitmap, uxGuideManager.faceRect)
    }

    fun applyPercentageRect(percentageRect: PercentageRect) {
        uxGuideManager.setFaceRect(percentageRect, false)
    }

    private fun docSuccessHandler(result: MlKitProcessorResult) {
        val docResult = result as DocumentResult
        // Only a confident document prediction counts as inside the guide
        val state = if (docResult.prediction == DocumentClass.DOCUMENT && docResult.probability >= 0.98f) {
            GuideState.UX_RECT_OK
        } else {
            GuideState.UX_RECT_OUT_OF_THE_MASK
        }

        when (state) {
            GuideState.UX_RECT_OK -> {
                delegate.onGuideStatus(true)
                countFrameOk()
            }
            GuideState.UX_RECT_OUT_OF_THE_MASK -> {
                resetFrameCount()
                delegate.onGuideStatus(false)
            }
            else -> Unit
        }
    }

    private fun docErrorHandler(exception: Exception) {
        delegate.onDocumentError(exception)
    }

    private fun faceSuccessHandler(result: MlKitProcessorResult) {
        val faceResult = result as FaceResult
        // The state is recorded before dispatch, so every evaluated frame lands in the register,
        // failures included.
        val state = uxGuideManager.evaluateFace(faceResult)
        detectionsRegister.recordStatus(state)

        // The inclination-only state leaves the run count as it is, so it neither adds to it nor
        // breaks it.
        when (state) {
            GuideState.UX_RECT_OK -> {
                delegate.showFeedback("", true)
                onCaptureComplete()
            }
            GuideState.UX_RECT_OK_EXCEPT_INCLINATION -> {
                // Inclination feedback is only shown for the first frames of this state
                if (inclinationCounter.count <= 20) {
                    inclinationCounter.resetMarker()
                    inclinationCounter.increment()
                    val message = appContext.getString(R.string.selfie_capturer_device_elevation)
                    delegate.showFeedback(message, false)
                } else {
                    inclinationCounter.increment()
                }
            }
            GuideState.UX_INCORRECT_INCLINATION -> {
                resetFrameCount()
                val message = appContext.getString(R.string.selfie_capturer_device_elevation)
                delegate.showFeedback(message, false)
            }
            GuideState.UX_RECT_OUT_OF_THE_MASK -> {
                resetFrameCount()
                val message = appContext.getString(R.string.selfie_capturer_center_face)
                delegate.showFeedback(message, false)
            }
            GuideState.UX_RECT_TOO_FAR -> {
                resetFrameCount()
                val message = appContext.getString(R.string.selfie_capturer_get_closer)
                delegate.showFeedback(message, false)
            }
            GuideState.UX_RECT_TOO_CLOSE -> {
                resetFrameCount()
                val message = appContext.getString(R.string.selfie_capturer_move_farther)
                delegate.showFeedback(message, false)
            }
            GuideState.UX_WRONG_YAW_ANGLE -> {
                resetFrameCount()
                val message = appContext.getString(R.string.selfie_capturer_look_camera)
                delegate.showFeedback(message, false)
            }
            else -> {
                resetFrameCount()
                val message = appContext.getString(R.string.selfie_capturer_center_face)
                delegate.showFeedback(message, false)
            }
        }
    }

    private fun faceErrorHandler(exception: Exception) {
        delegate.onFaceError(exception)
    }

    /**
     * Stopping the face stage also zeroes the run and the register counters, so a later face stage
     * starts from no good frames.
     */
    fun stopStage(stage: SelfieState) {
        when (stage) {
            SelfieState.DETECTING_FACE -> {
                faceProcessor.stop()
                resetFrameCount()
                detectionsRegister.resetCounters()
            }
            SelfieState.DETECTING_DOCUMENT -> documentProcessor.stop()
            else -> Unit
        }
    }

    private companion object {
        /**
         * Number of consecutive good frames needed before the delegate is told the stage is done.
         */
        const val REQUIRED_GOOD_FRAMES = 6
    }
}
