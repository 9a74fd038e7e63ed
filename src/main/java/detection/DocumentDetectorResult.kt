package detection

/**
 * The outcome of one document detection on a camera frame, written from its callers: whether a
 * document was found (counted by DocumentDetectionsRegister) and whether the frame is good enough
 * to be captured (DocumentCapturerActivity then submits it).
 */
class DocumentDetectorResult(val isDetected: Boolean, val isCaptureReady: Boolean)
