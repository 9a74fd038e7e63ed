package docscan.onboarding

import android.graphics.Rect

/** The document's bounding box as the fields the image upload sends. */
object BoundingBoxMapper {
    @JvmStatic
    fun toMap(rect: Rect): Map<String, Int> =
        linkedMapOf("x" to rect.left, "y" to rect.top, "width" to rect.width(), "height" to rect.height())
}
