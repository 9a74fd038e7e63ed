package documentdetection

import android.graphics.Rect
import app.api.result.DocumentSide
import vision.processing.FrameMetadata

/**
 * What a detector needs to know about the capture: the side being captured, the guide settings
 * (mode: whether a face must be found on the front side), the frame format of the camera
 * (captureContext) and the guide area of the frame (regionOfInterest).
 */
open class PriveToConfig(
    val documentSide: DocumentSide,
    val guideSettings: GuideSettings,
    val captureContext: FrameMetadata,
    val regionOfInterest: Rect
) {
    open class GuideSettings(val mode: Boolean)
}
