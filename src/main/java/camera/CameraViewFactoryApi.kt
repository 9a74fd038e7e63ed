package camera

import android.content.Context
import android.widget.FrameLayout

/**
 * Builds the CameraPreview for the given CameraType and places it inside the supplied layout.
 */
interface CameraViewFactoryApi {
    /** Creates the camera view of the given camera type.*/
    fun createCameraView(
        cameraType: CameraType,
        context: Context,
        listener: CameraListener,
        frameLayoutCameraView: FrameLayout
    ): CameraPreview?
}
