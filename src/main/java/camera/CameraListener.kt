package camera

import analytics.event.Event2
import android.graphics.Bitmap

/**
 * Callbacks a CameraPreview sends to its host. VideoFeedView gets this by casting its Context, so
 * the hosting activity must implement it.
 */
interface CameraListener {

    /**
     * Delivers a captured picture together with its rotation.
     */
    fun onImageCaptured(b: Bitmap, rotation: Int)

    /**
     * Notifies that the camera view is ready.
     */
    fun onCameraReady()

    /**
     *  Notifies that camera object no longer available.
     */
    fun onCameraError()

    /**
     *  Reports an error with its description.
     */
    fun onErrorOccurred(errorType: ErrorType, errorDescription: String)

    /**
     * Delivers a preview frame.
     * @param data Current camera data.
     * @param cameraSize Size value sent along with the frame.
     */
    fun onDataReceived(data: ByteArray?, cameraSize: Int)

    /**
     * Notifies about camera status.
     */
    fun onStatusChanged(newEvent: Event2)

    /** Errors types if something be wrong to initialize the camera.*/
    enum class ErrorType {
        CAMERA_NOT_INITIALIZED_YET,

        WRONG_CAMERA_VIEW,

        /** If the camera object is null.*/
        NULL_CAMERA_OBJECT
    }
}
