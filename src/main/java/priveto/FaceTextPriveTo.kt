/*
 * Decides whether a camera frame shows a document by running a face detector and a text detector
 * on the same image bytes and combining their results. detect() stores the caller's callback,
 * clears results from the previous frame, then starts both detectors. Each success callback
 * appends its result and calls evaluateResults, so a verdict is reported once both lists hold an
 * entry. The guide evaluator, built from the configured region of interest, judges the first face
 * and text result against the document side and guide mode. A detector error reaches the callback
 * as a Failure carrying the exception message, or its string form when the message is null.
 */
package priveto

import android.content.Context
import com.lordabex.onboarding.services.priveto.domain.PriveToError
import documentdetection.DocumentDetectionResult
import documentdetection.PriveTo
import documentdetection.PriveToConfig
import documentdetection.Failure
import documentdetection.Outcome
import documentdetection.Success
import facedetection.FaceDetector
import facedetection.FaceResult
import face.guide.GuideEvaluator
import face.guide.GuideState
import textdetection.TextDetector
import textdetection.TextResult

internal class FaceTextPriveTo(
    priveToConfig: PriveToConfig,
    context: Context
) : PriveTo {

    /**
     * Holds the callback of the most recent detect() call; detector results that arrive later go
     * to whichever callback is stored at that time.
     */
    private var callback: ((Outcome<DocumentDetectionResult, Error>) -> Unit)? = null
    private val faceResults: ArrayList<FaceResult> = arrayListOf()
    private val textResults: ArrayList<TextResult> = arrayListOf()
    private val faceDetector = FaceDetector(context)
    private val textDetector = TextDetector(context)
    private val config = priveToConfig
    private val resultEvaluator = GuideEvaluator(priveToConfig.regionOfInterest, context)

    override fun detect(
        image: ByteArray,
        callback: (Outcome<DocumentDetectionResult, Error>) -> Unit
    ) {
        this.callback = callback
        // Clearing before the detectors start keeps a result from an earlier frame from pairing
        // with one from this frame.
        faceResults.clear()
        textResults.clear()
        detectFaces(image)
        detectText(image)
    }

    // Evaluates only once both a face result and a text result are available.
    private fun evaluateResults() {
        if (faceResults.isNotEmpty() && textResults.isNotEmpty()) {

            var evaluationResult: Enum<*>? = null

            if (resultEvaluator != null) {
                // Only the first stored face and text results of the current detect() call are
                // evaluated.
                val evaluationOK = resultEvaluator.evaluateForSide(
                    config.documentSide,
                    faceResults.firstOrNull(),
                    textResults.firstOrNull(),
                    config!!.guideSettings.mode
                )
                evaluationResult = evaluationOK
            }

            // Only UX_RECT_OK yields isDocument = true; any other guide state still ends as a
            // Success, with isDocument = false rather than a Failure.
            if (evaluationResult!! === GuideState.UX_RECT_OK) {
                callback?.invoke(Success(DocumentDetectionResult(isDocument = true)))
            } else {
                callback?.invoke(Success(DocumentDetectionResult(isDocument = false)))
            }
        }
    }

    private fun detectFaces(image: ByteArray) {
        faceDetector?.processImage(
            image,
            config?.captureContext!!,
            {
                // Whichever detector finishes second triggers the evaluation for the current image.
                faceResults.add(it as FaceResult)
                evaluateResults()
            },
            { callback?.invoke(Failure(PriveToError(it.message ?: it.toString()))) }
        )
    }

    private fun detectText(image: ByteArray) {
        textDetector?.processImage(
            image,
            config?.captureContext!!,
            {
                textResults.add(it as TextResult)
                evaluateResults()
            },
            { callback?.invoke(Failure(PriveToError(it.message ?: it.toString()))) }
        )
    }
}
