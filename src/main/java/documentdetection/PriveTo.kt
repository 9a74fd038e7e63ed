package documentdetection

/** A document detector: looks at one camera frame and reports the outcome through callback. */
interface PriveTo {
    fun detect(image: ByteArray, callback: (Outcome<DocumentDetectionResult, Error>) -> Unit)
}
