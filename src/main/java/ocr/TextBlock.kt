package ocr

import android.graphics.Rect

/** The text read in one image, line by line, each line with its box in image pixels. */
class TextBlock(val lines: List<TextLine>) {
    class TextLine(val text: String, val boundingBox: Rect)
}
