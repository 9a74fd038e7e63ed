package vision.processing

/**
 * Size, rotation, camera facing and pixel format of one camera frame (NV21 unless format says
 * otherwise). The builder takes both the set*() and the short forms its callers use.
 */
class FrameMetadata private constructor(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val cameraFacing: Int,
    val format: Int
) {
    class Builder {
        private var width = 0
        private var height = 0
        private var rotation = 0
        private var cameraFacing = 0
        private var format = 0

        fun setWidth(width: Int) = apply { this.width = width }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setCameraFacing(facing: Int) = apply { this.cameraFacing = facing }
        fun width(width: Int) = setWidth(width)
        fun height(height: Int) = setHeight(height)
        fun rotation(rotation: Int) = setRotation(rotation)
        fun format(format: Int) = apply { this.format = format }

        fun build() = FrameMetadata(width, height, rotation, cameraFacing, format)
    }
}
