package vision.processing

import android.graphics.Bitmap
import android.graphics.Rect
import java.io.ByteArrayOutputStream

/**
 * The capture result of one camera frame (NV21): the part inside the capture region, as a JPEG.
 * Written from its callers
 * (DocumentCapturerActivity's result actions).
 */
object VisionProcessor {
    fun createResult(data: ByteArray, frameMetadata: FrameMetadata, region: Rect): ByteArray {
        val frame = FrameEncoder.toBitmap(data, frameMetadata) ?: throw IllegalArgumentException("The frame can't be decoded")
        val crop = Rect(region).apply { intersect(0, 0, frame.width, frame.height) }
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(frame, crop.left, crop.top, crop.width(), crop.height()).compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }
}
