package frame

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import vision.processing.FrameMetadata
import java.io.ByteArrayOutputStream

/**
 * Turns a camera preview frame (NV21, as Camera1 delivers it) into a picture: a JPEG to upload or
 * a bitmap to show, turned upright by the frame's rotation.
 */
object FrameProcessor {
    private const val JPEG_QUALITY = 90

    fun encode(data: ByteArray, metadata: FrameMetadata): ByteArray {
        val out = ByteArrayOutputStream()
        toBitmap(data, metadata).compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
        return out.toByteArray()
    }

    fun toBitmap(data: ByteArray, metadata: FrameMetadata): Bitmap {
        val out = ByteArrayOutputStream()
        YuvImage(data, ImageFormat.NV21, metadata.width, metadata.height, null)
            .compressToJpeg(Rect(0, 0, metadata.width, metadata.height), JPEG_QUALITY, out)
        val bytes = out.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (metadata.rotation % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(metadata.rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
