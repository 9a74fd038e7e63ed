package facedetection

import android.content.Context
import vision.face.FaceProcessor
import vision.processing.FrameMetadata
import vision.processing.VisionResult

/** Face detection on one camera frame for the document detector; results arrive as FaceResult. */
class FaceDetector(context: Context) {
    private val processor = FaceProcessor(context)

    fun processImage(
        image: ByteArray,
        frameMetadata: FrameMetadata,
        onResult: (VisionResult) -> Unit,
        onError: (Exception) -> Unit
    ) = processor.processFrame(image, frameMetadata, onResult, onError)

    fun stop() = processor.stop()
}
