package detection

import documentdetection.Failure
import documentdetection.PriveTo
import documentdetection.Success

/** The result of one detection as the document capturer reads it. */
sealed class DetectionResult

/** A document found on the frame counts as ready to capture. */
class DetectionSuccess(val detection: DocumentDetectorResult) : DetectionResult()

class DetectionFailure(val error: Throwable) : DetectionResult()

/** The document capturer's handle on the detector PriveToFactory made. */
class DetectorHandle(private val detector: PriveTo) {
    fun detect(image: ByteArray, callback: (DetectionResult) -> Unit) {
        detector.detect(image) {
            when (it) {
                is Success -> callback(DetectionSuccess(DocumentDetectorResult(it.value.isDocument, it.value.isDocument)))
                is Failure -> callback(DetectionFailure(it.error))
            }
        }
    }
}
