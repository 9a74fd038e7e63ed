/*
 * Builds the preview implementation for a camera type inside the given container. Because the when
 * covers every value, this never returns null.
 */
package camera

import android.content.Context
import android.widget.FrameLayout

/**
 * The creator of camera View (Camera1, Texture, Fake)
 * depending on the requested camera type.
 */
class CameraViewFactory : CameraViewFactoryApi {

    override fun createCameraView(
        cameraType: CameraType,
        context: Context,
        listener: CameraListener,
        frameLayoutCameraView: FrameLayout
    ): CameraPreview? {
        return when (cameraType) {
            CameraType.ANDROID_CAMERA1 ->
                CameraSurfaceView(context, frameLayoutCameraView, listener)
            // The fake view is not given the listener. It casts the context to CameraListener
            // instead.
            CameraType.FAKE_CAMERA ->
                VideoFeedView(context, frameLayoutCameraView)
            CameraType.TEXTURE_CAMERA ->
                TextureCameraView(context, frameLayoutCameraView, listener)
        }
    }
}
