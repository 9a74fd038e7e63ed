package vision.processing

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream

/**
 * Turns one NV21 camera frame into JPEG bytes; null when the frame can't be compressed.
 */
object FrameEncoder {
    fun encode(data: ByteArray, frameMetadata: FrameMetadata, quality: Int = 90): ByteArray? {
        val image = YuvImage(data, ImageFormat.NV21, frameMetadata.width, frameMetadata.height, null)
        val out = ByteArrayOutputStream()
        return if (image.compressToJpeg(Rect(0, 0, frameMetadata.width, frameMetadata.height), quality, out)) out.toByteArray() else null
    }
}
