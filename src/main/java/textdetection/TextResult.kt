package textdetection

import android.graphics.Rect
import ocr.TextBlock
import vision.processing.VisionResult

/** The text found in one frame. */
class TextResult(val textBlock: TextBlock) : VisionResult {
    /** The lines that lie wholly inside rect. */
    fun filterInside(rect: Rect): List<TextBlock.TextLine> = textBlock.lines.filter { rect.contains(it.boundingBox) }
}
