package imageprocessing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import vision.processing.FrameEncoder
import vision.processing.FrameMetadata

/**
 * Bitmap helpers of the detectors: decode a camera frame, crop a bitmap to a rectangle.
 */
object BitmapUtils {

    /** Decodes an NV21 frame of the given format, turned upright by its rotation. */
    @JvmStatic
    fun decodeBitmap(data: ByteArray, frameMetadata: FrameMetadata?): Bitmap {
        val jpeg = frameMetadata?.let { FrameEncoder.encode(data, it) } ?: data
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            ?: throw IllegalArgumentException("The frame can't be decoded")
        val rotation = frameMetadata?.rotation ?: 0
        if (rotation == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The part of the bitmap inside rect, clipped to the bitmap; the whole bitmap without one. */
    @JvmStatic
    fun cropBitmap(bitmap: Bitmap, rect: Rect?): Bitmap {
        if (rect == null) return bitmap
        val area = Rect(rect)
        if (!area.intersect(0, 0, bitmap.width, bitmap.height) || area.isEmpty) return bitmap
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height())
    }
}
