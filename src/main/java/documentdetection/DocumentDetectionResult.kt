package documentdetection

import app.document.DocumentClass

/** Whether a frame holds a document; the ML Kit detector adds its class and probability. */
data class DocumentDetectionResult(
    val isDocument: Boolean,
    val captureClass: DocumentClass? = null,
    val probabilities: Float = 0f
)
