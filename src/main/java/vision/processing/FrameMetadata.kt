package vision.processing

/**
 * Size, rotation (degrees) and image format of a camera preview frame, built with Builder.
 */
class FrameMetadata private constructor(val width: Int, val height: Int, val rotation: Int, val format: Int) {

    class Builder {
        private var width = 0
        private var height = 0
        private var rotation = 0
        private var format = 0

        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun rotation(rotation: Int) = apply { this.rotation = rotation }
        fun format(format: Int) = apply { this.format = format }
        fun build() = FrameMetadata(width, height, rotation, format)
    }
}
