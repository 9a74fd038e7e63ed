package vision.face

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.Rect
import android.media.FaceDetector
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import facedetection.FaceResult
import imageprocessing.BitmapUtils
import vision.processing.FrameMetadata
import vision.processing.VisionProcessorBase
import vision.processing.VisionResult

/**
 * Finds faces in camera frames or bitmaps with the platform's face detector and reports them as a
 * FaceResult (count, box of the first face, its yaw angle).
 */
class FaceProcessor(context: Context) : VisionProcessorBase<FaceResult>(context) {

    override fun runDetector(image: InputImage): Task<FaceResult> = try {
        Tasks.forResult(detect(toBitmap(image)))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    private fun toBitmap(image: InputImage): Bitmap {
        image.bitmapInternal?.let { return it }
        val metadata = FrameMetadata.Builder().width(image.width).height(image.height)
            .rotation(image.rotationDegrees).build()
        return BitmapUtils.decodeBitmap(image.byteBuffer!!.array(), metadata)
    }

    private fun detect(source: Bitmap): FaceResult {
        // The platform detector wants an RGB_565 bitmap of even width.
        val width = source.width - source.width % 2
        val bitmap = Bitmap.createBitmap(source, 0, 0, width, source.height).copy(Bitmap.Config.RGB_565, false)
        val faces = arrayOfNulls<FaceDetector.Face>(MAX_FACES)
        val count = FaceDetector(bitmap.width, bitmap.height, MAX_FACES).findFaces(bitmap, faces)
        val first = faces.firstOrNull() ?: return FaceResult(count, Rect(), 0f)
        val mid = PointF().also { first.getMidPoint(it) }
        // A face is about two eye distances wide and two and a half high around the eyes' midpoint.
        val half = first.eyesDistance()
        val box = Rect((mid.x - half).toInt(), (mid.y - half).toInt(), (mid.x + half).toInt(), (mid.y + half * 1.5f).toInt())
        return FaceResult(count, box, first.pose(FaceDetector.Face.EULER_Y))
    }

    override fun onSuccess(results: FaceResult, frameMetadata: FrameMetadata, callback: (VisionResult) -> Unit) {
        callback(results)
    }

    override fun onFailure(e: Exception) {
        android.util.Log.e("FaceProcessor", "Face detection failed $e")
    }

    companion object {
        private const val MAX_FACES = 5
    }
}
