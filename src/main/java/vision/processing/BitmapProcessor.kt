package vision.processing

import android.graphics.Bitmap

/**
 * Interface for classes able to process Bitmap images.
 */
interface BitmapProcessor {
    /**
     * Results and failures are delivered through callbacks, not returned.
     */
    fun processBitmap(bitmap: Bitmap, callback: (VisionResult) -> Unit, error: (Exception) -> Unit)
}
