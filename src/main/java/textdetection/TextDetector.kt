package textdetection

import android.content.Context
import com.google.mlkit.common.MlKitException
import vision.processing.FrameMetadata
import vision.processing.VisionResult

/**
 * Text recognition on one camera frame for the document detector. No text-recognition engine
 * exists on this host (ML Kit is not served), so every frame ends in the error callback with
 * MlKitException.UNAVAILABLE, as the stand-in labeler does.
 */
class TextDetector(private val context: Context) {
    fun processImage(
        image: ByteArray,
        frameMetadata: FrameMetadata,
        onResult: (VisionResult) -> Unit,
        onError: (Exception) -> Unit
    ) {
        onError(MlKitException("Text recognition is not available on this host", MlKitException.UNAVAILABLE))
    }
}
