package facedetection

import android.graphics.Rect
import vision.processing.VisionResult

/**
 * The faces found in one frame: how many, the box of the first one (in frame pixels) and its yaw
 * angle in degrees (0 = looking at the camera).
 */
class FaceResult(
    val faceCount: Int,
    val boundingBox: Rect,
    val yawAngle: Float
) : VisionResult
