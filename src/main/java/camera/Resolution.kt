package camera

/** The resolution of the preview image.*/
enum class Resolution {
    HIGH_RESOLUTION,
    STANDARD_RESOLUTION,
    LOW_RESOLUTION;

    /**
     * Preview height in pixels for each level; no width is fixed here.
     */
    fun getHeight(): Int =
        when (this) {
            HIGH_RESOLUTION -> 1080
            STANDARD_RESOLUTION -> 720
            LOW_RESOLUTION -> 480
        }
}
