package camera

import android.content.Context

/**
 * The generic rule of camera manipulations.
 */
interface CameraPreview {

    /**
     * Start getting the camera view.
     */
    fun startPreview(cameraType: CameraFacing): Boolean

    /**
     * Whether the camera is ready.
     */
    fun isReady(): Boolean

    /**
     * Stop camera and corresponding threads.
     */
    fun stop()

    /**
     * Finish all camera actions.
     */
    fun finish()

    /**
     * Pause camera and its activities.
     */
    fun pause()

    /**
     * Release camera source.
     */
    fun release()

    /**
     * Current camera orientation.
     */
    val hardwareOrientation: Int

    /**
     * Get the key of the current camera view.
     */
    fun getVideoKey(): String

    /**
     * Verification of correct hardware work.
     */
    fun isAvailable(context: Context): Boolean

    /**
     * Provides current image resolution.
     */
    val imageResolutionWidth: Int
    /**
     * Preview image size; VideoFeedView reports 0 for both unless they are passed in.
     */
    val imageResolutionHeight: Int
}
