package docscan.onboarding

/** Capture clean-up: drops a recorded video that will not be uploaded. */
object DocscanHelper {
    @JvmStatic
    fun clearVideo(videoPath: String): Boolean = FileDeleter.delete(videoPath)
}
