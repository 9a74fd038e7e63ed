package documentdetection

/**
 * What a detector found on a frame: whether it is a document, and, for classifying detectors,
 * the class it predicted and that class's probability.
 */
class DocumentDetectionResult(
    val isDocument: Boolean,
    val captureClass: Any? = null,
    val probabilities: Number? = null
)
