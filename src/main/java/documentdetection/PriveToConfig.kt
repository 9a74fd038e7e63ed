package documentdetection

import android.graphics.Rect
import app.api.result.DocumentSide
import vision.processing.FrameMetadata

/**
 * What a detector needs to know: the region of the frame (camera pixels) where the document must
 * lie, the side being captured, the guide settings and the frames' size and rotation.
 */
class PriveToConfig(
    val regionOfInterest: Rect,
    val documentSide: DocumentSide,
    val guideSettings: GuideSettings,
    val captureContext: FrameMetadata
)

/** mode: whether the detector also checks the portrait's face (the front of a photo document). */
class GuideSettings(val mode: Boolean)
