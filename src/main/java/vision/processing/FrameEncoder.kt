package vision.processing

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Turns one NV21 camera frame into a bitmap or JPEG bytes. The YUV → RGB conversion (ITU-R BT.601)
 * is done here rather than through the platform's native YuvImage encoder; null when the frame is
 * smaller than its size says or can't be compressed.
 */
object FrameEncoder {
    fun toBitmap(data: ByteArray, frameMetadata: FrameMetadata): Bitmap? {
        val width = frameMetadata.width
        val height = frameMetadata.height
        if (width <= 0 || height <= 0 || data.size < width * height * 3 / 2) return null
        val colors = IntArray(width * height)
        for (y in 0 until height) {
            val uv = width * height + (y shr 1) * width
            for (x in 0 until width) {
                val luma = maxOf(0, (data[y * width + x].toInt() and 0xff) - 16) * 1192
                val v = (data[uv + (x and 1.inv())].toInt() and 0xff) - 128
                val u = (data[uv + (x and 1.inv()) + 1].toInt() and 0xff) - 128
                val r = ((luma + 1634 * v) shr 10).coerceIn(0, 255)
                val g = ((luma - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                val b = ((luma + 2066 * u) shr 10).coerceIn(0, 255)
                colors[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888)
    }

    fun encode(data: ByteArray, frameMetadata: FrameMetadata, quality: Int = 90): ByteArray? {
        val bitmap = toBitmap(data, frameMetadata) ?: return null
        val out = ByteArrayOutputStream()
        return if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) out.toByteArray() else null
    }
}
