package detection

import android.graphics.Rect
import app.api.result.DocumentProperties
import app.api.result.DocumentSide
import documentdetection.PriveToConfig
import vision.processing.FrameMetadata

/**
 * What the document capturer asks a detector for: the side being captured, the document's guide
 * properties, the frames' metadata and the guide region in camera pixels. The face is checked on
 * the front side only.
 */
class DetectorRequest(
    val documentSide: DocumentSide,
    val documentProperties: DocumentProperties,
    val frameMetadata: FrameMetadata,
    val captureRect: Rect
) {
    fun toConfig(): PriveToConfig =
        PriveToConfig(documentSide, PriveToConfig.GuideSettings(documentSide == DocumentSide.FRONT), frameMetadata, captureRect)
}
