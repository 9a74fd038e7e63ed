package frame

import android.graphics.Bitmap
import android.graphics.Matrix
import vision.processing.FrameEncoder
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
        val bitmap = FrameEncoder.toBitmap(data, metadata)
            ?: throw IllegalArgumentException("The frame can't be decoded")
        if (metadata.rotation % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(metadata.rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
