package documentdetection

/**
 * A document detector: looks at one camera frame and reports through the callback whether it
 * holds a framed document.
 */
interface PriveTo {
    fun detect(image: ByteArray, callback: (Outcome<DocumentDetectionResult, Error>) -> Unit)
}
