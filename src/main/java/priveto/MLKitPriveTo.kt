/*
 * Classifies a camera frame as document or not with a document-classification processor. detect()
 * stores the callback, decodes the image bytes using the capture context, crops the bitmap to the
 * configured region of interest and hands it to the processor. The processor's result goes to
 * emitResult; its error, like any exception thrown while decoding, cropping or starting
 * processing, goes to reportError. emitResult sets isDocument only for a DOCUMENT prediction with
 * probability of at least 0.98, and both branches pass the predicted class and probability along.
 */
package priveto

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.document.PriveToProcess
import app.document.DocumentClass as DocumentPrediction
import app.document.DocumentResult
import com.lordabex.onboarding.services.priveto.domain.PriveToError
import documentdetection.DocumentDetectionResult
import documentdetection.PriveTo
import documentdetection.PriveToConfig
import documentdetection.Failure
import documentdetection.Outcome
import documentdetection.Success
import imageprocessing.BitmapUtils.cropBitmap
import imageprocessing.BitmapUtils.decodeBitmap
import vision.processing.VisionResult as ImageProcessingResult

internal class MLKitPriveTo(
    priveToConfig: PriveToConfig,
    context: Context
) : PriveTo {

    private var callback: ((Outcome<DocumentDetectionResult, Error>) -> Unit)? = null

    // Minimum probability for a document prediction to count as a detected document.
    private val threshold = 0.98f
    private val config = priveToConfig
    private val detector: PriveToProcess? = PriveToProcess(context)

    override fun detect(
        image: ByteArray,
        callback: (Outcome<DocumentDetectionResult, Error>) -> Unit
    ) {
        this.callback = callback
        try {
            detector?.processBitmap(
                cropImage(image),
                {
                    emitResult(it)
                },
                {
                    reportError(it)
                }
            )
        } catch (e: Exception) {
            reportError(e)
        }
    }

    private fun reportError(e: Exception) {
        // Logs under the tag MLKitDocumentDS before notifying the caller; a null message falls
        // back to the exception's toString().
        Log.e("MLKitDocumentDS", e.toString())
        callback?.invoke(Failure(PriveToError(e.message ?: e.toString())))
    }

    private fun emitResult(result: ImageProcessingResult) {
        result as DocumentResult
        // Example: DOCUMENT at 0.97 gives isDocument = false, DOCUMENT at 0.98 gives true, and any
        // other class is false whatever its probability.
        if (result.prediction == DocumentPrediction.DOCUMENT &&
            result.probability >= threshold
        ) {
            callback?.invoke(
                Success(
                    DocumentDetectionResult(
                        isDocument = true,
                        captureClass = result.prediction,
                        probabilities = result.probability
                    )
                )
            )
        } else {
            callback?.invoke(
                Success(
                    DocumentDetectionResult(
                        isDocument = false,
                        captureClass = result.prediction,
                        probabilities = result.probability
                    )
                )
            )
        }
    }

    private fun cropImage(image: ByteArray): Bitmap {
        val bitmap = decodeBitmap(image, config?.captureContext)
        return cropBitmap(
            bitmap,
            config?.regionOfInterest
        )
    }

    companion object
}
