/*
 * Pairs a DocumentClass with its confidence score as a VisionResult delivered through the
 * processor callback.
 */
package app.document

import vision.processing.VisionResult

class DocumentResult(val prediction: DocumentClass, val probability: Float): VisionResult
