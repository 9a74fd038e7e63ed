/*
 * Runs an ML Kit detector on bitmaps or NV21 byte frames and keeps at most one image in flight for
 * each input kind. Each call stores its image as pending, which overwrites any older pending
 * image. If nothing is processing, the image moves to the processing slot and runDetector starts.
 * On success the subclass's onSuccess runs and the next pending image is taken, which empties the
 * slot when none is waiting. On failure the slot is cleared, and the error handler, the log and
 * onFailure run. Bitmaps and frames use separate slots.
 */
package vision.processing

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.util.Log
import com.google.mlkit.vision.common.InputImage
import com.google.android.gms.tasks.Task

/**
 * Abstract base class for frame processors. Subclasses implement [runDetector] to specify how
 * an image is detected and [onSuccess] to define what they want to do with the detection results.
 *
 * @param T The type of the detected feature.
 */
abstract class VisionProcessorBase<T>(context: Context) : BitmapProcessor {
    companion object{
        private const val TAG = "VisionProcessorBase"
    }

    private var activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    // To keep the latest images and its metadata.
    private var pendingData: ByteArray? = null
    private var pendingMetadata: FrameMetadata? = null
    private var pendingBitmap: Bitmap? = null

    // To keep the images and metadata in process.
    private var processingData: ByteArray? = null
    private var processingMetadata: FrameMetadata? = null
    private var processingBitmap: Bitmap? = null

    /**
     * Replaced on every processBitmap or processFrame call, so failures go to the handler from the
     * most recent call.
     */
    private lateinit var error: (Exception) -> Unit
    /**
     * Once this is set, pending images still move into the processing slot but no detection
     * starts, so the slot stays filled and later calls only overwrite the pending image.
     */
    private var stopped = false

    /**
     * Processes the bitmap with the subclass's detector.
     */
    @Synchronized
    override fun processBitmap(
        bitmap: Bitmap,
        callback: (VisionResult) -> Unit,
        error: (Exception) -> Unit
    ) {
        this.error = error
        pendingBitmap = bitmap
        // A running detection picks this bitmap up when it succeeds, so only an idle processor
        // starts one here.
        if (processingBitmap == null) {
            processPendingBitmap(callback)
        }
    }

    // Bitmap version
    private fun detectInBitmap(bitmap: Bitmap, callback: (VisionResult) -> Unit) {
        // Uses a rotation of 0 degrees, and the metadata likewise records rotation 0 and camera
        // facing 0 along with the bitmap's own size.
        val image = InputImage.fromBitmap(bitmap, 0)

        val metadata =
            FrameMetadata.Builder()
                .setWidth(bitmap.width)
                .setHeight(bitmap.height)
                .setRotation(0)
                .setCameraFacing(0)
                .build()

        detectBitmapImage(image, metadata, callback)
    }

    // Bytes version.
    private fun detectInFrame(data: ByteArray, frameMetadata: FrameMetadata, callback: (VisionResult) -> Unit) {
        // The bytes are read as NV21 using the width, height and rotation from the given metadata,
        // so that metadata must describe the buffer.
        val bitmap = InputImage.fromByteArray(
            data, frameMetadata.width, frameMetadata.height,
            frameMetadata.rotation,
            ImageFormat.NV21
        )
        detectFrameImage(bitmap, frameMetadata, callback)
    }

    @Synchronized
    private fun processPendingBitmap(callback: (VisionResult) -> Unit) {
        processingBitmap = pendingBitmap
        pendingBitmap = null

        // With nothing pending, the slot is now null, which lets the next processBitmap start
        // detection again.
        val data = processingBitmap ?: return
        if (!stopped) detectInBitmap(data, callback)
    }

    @Synchronized
    private fun processPendingFrame(callback: (VisionResult) -> Unit) {
        processingData = pendingData
        processingMetadata = pendingMetadata
        pendingData = null
        pendingMetadata = null

        // Needs both data and metadata, and if either is missing the slots stay cleared.
        val data = processingData ?: return
        val metadata = processingMetadata ?: return
        if (!stopped) detectInFrame(data, metadata, callback)
    }

    private fun detectBitmapImage(image: InputImage, frameMetadata: FrameMetadata, callback: (VisionResult) -> Unit) {
        // The listeners run when the Task completes, and the success path chains into the next
        // pending bitmap.
        runDetector(image)
            .addOnSuccessListener { results -> onBitmapSuccess(results, frameMetadata, callback) }
            .addOnFailureListener { e -> onBitmapError(e) }
    }

    private fun detectFrameImage(image: InputImage, frameMetadata: FrameMetadata, callback: (VisionResult) -> Unit) {
        runDetector(image)
            .addOnSuccessListener { results -> onFrameSuccess(results, frameMetadata, callback) }
            .addOnFailureListener { e -> onFrameError(e) }
    }

    private fun onBitmapSuccess(results: T, frameMetadata: FrameMetadata, callback: (VisionResult) -> Unit) {
        onSuccess(results, frameMetadata, callback)
        processPendingBitmap(callback)
    }

    private fun onBitmapError(e: Exception) {
        error(e)
        // Only the slot is cleared here, so a waiting bitmap runs only after the next
        // processBitmap call.
        processingBitmap = null
        Log.e(TAG, e.toString())
        onFailure(e)
    }

    private fun onFrameSuccess(results: T, frameMetadata: FrameMetadata, callback: (VisionResult) -> Unit) {
        onSuccess(results, frameMetadata, callback)
        processPendingFrame(callback)
    }

    private fun onFrameError(e: Exception) {
        error(e)
        processingData = null
        processingMetadata = null
        Log.e(TAG, e.toString())
        onFailure(e)
    }

    @Synchronized
    fun processFrame(
        data: ByteArray,
        frameMetadata: FrameMetadata,
        callback: (VisionResult) -> Unit,
        error: (Exception) -> Unit
    ) {
        this.error = error

        pendingData = data
        pendingMetadata = frameMetadata
        // Both slots are empty before the first frame, after a success with no frame waiting, and
        // after a failure.
        if (processingData == null && processingMetadata == null) {
            processPendingFrame(callback)
        }
    }

    /**
     * Detections already running still complete and call their listeners.
     */
    open fun stop() {
        stopped = true
    }

    /**
     * The Task's result is passed to onSuccess and its exception to onFailure.
     */
    protected abstract fun runDetector(image: InputImage): Task<T>

    protected abstract fun onSuccess(
        results: T,
        frameMetadata: FrameMetadata,
        callback: (VisionResult) -> Unit
    )

    protected abstract fun onFailure(e: Exception)
}
