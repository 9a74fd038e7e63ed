package camera

import android.app.Activity
import android.content.ContentValues.TAG
import android.content.Context
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.util.Log
import android.view.Surface
import java.util.TreeMap

/**
 * Utilities common to front and back camera.
 */
class CameraUtils {
    /** Current screen rotation.*/
    private var displayRotation: Int = 0
    /**
     * Sensor orientation saved by setCameraDisplayOrientation; it stays 0 until that method has
     * run.
     */
    private var cameraOrientation: Int = 0

    /**
     * Uses the resolution of the said camera and correct it for the view.
     * @param mCamera - The camera whose supported preview sizes are read.
     * @param parentHeight - Height of the view which camera preview will be shown on.
     * @param parentWidth - Width of the view which camera preview will be shown on.
     * @param widthVideoSize - Desired height for the camera preview.
     * @return The best width to fit the previous camera resolution.
     */
    fun getBestPreviewWidth(
        mCamera: Camera,
        parentHeight: Int,
        parentWidth: Int,
        widthVideoSize: Int
    ): Int {

        // An empty list to keep matched widths.
        val result = ArrayList<Int>()
        // TreeMap keeps keys sorted, so firstEntry is the smallest ratio difference. Equal
        // differences overwrite each other, leaving the later width.
        val ratioTreeMap = TreeMap<Float, Int>()

        // This is the general ratio that we want to fit in the frame.
        val calculatedRatio = parentHeight.toFloat() / parentWidth.toFloat()

        // Reading the supported preview widths.
        val sizes = mCamera.parameters.supportedPreviewSizes
        val iteratorLength = sizes.size - 1
        for (iterator in 0..iteratorLength) {
            val aspectHeight = sizes[iterator].height
            val aspectWidth = sizes[iterator].width
            // Only sizes whose height equals widthVideoSize are kept, and their widths become the
            // candidates.
            if (aspectHeight == widthVideoSize) {
                result.add(aspectWidth)
            }
        }
        // No supported size has the requested height. The 0 return means no match, and callers
        // must handle it.
        if (result.isEmpty()) {
            return 0
        }

        // Calculating the ratio of each width and keeping them as a <Difference, Width> pair in a TreeMap.
        val resultSize = result.size - 1
        // Example: parent 1920x1080 gives ratio 1.778. With height 720, width 1280 scores 0 and
        // width 960 scores 0.444, so 1280 is returned. If parentWidth is 0, the ratio is Infinity
        // and only the last width survives.
        for (listIndex in 0..resultSize) {
            val currentWidth = result[listIndex]

            // Ratio of width to height, comparing to the general ratio.
            val similarity =
                Math.abs(currentWidth.toFloat() / widthVideoSize.toFloat() - calculatedRatio)

            // Inserting the ratio of each result along with the width in a TreeMap for further sorting.
            // The aspect ratio is the KEY so that we can retrieve the best fitting width very simply.
            ratioTreeMap[similarity] = currentWidth
        }

        // We only need the first width of our tree map, since it has the lowest KEY (difference
        // between resolution's ratio and the screen's ratio)
        return ratioTreeMap.firstEntry().value
    }

    /**
     * Determine a correct rotation for right camera view.
     */
    fun setCameraDisplayOrientation(
        cameraType: CameraFacing,
        context_class: Context,
        mCamera: Camera?
    ): Camera? {

        // Choosing the camera type.
        val info = CameraInfo()
        // The enum ordinal is the camera id, so BACK_CAMERA queries id 0 and FRONT_CAMERA queries
        // id 1.
        Camera.getCameraInfo(cameraType.ordinal, info)
        cameraOrientation = info.orientation
        // The context must be an Activity; any other Context throws ClassCastException here.
        val rotation = (context_class as Activity).windowManager.defaultDisplay.rotation
        displayRotation = rotation
        var degrees = 0
        // An unrecognised rotation value leaves degrees at 0.
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        var result: Int
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            // Example: sensor 270 and display 0 give 270, and the mirror step below turns that
            // into 90.
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360 // compensate the mirror
        } else { // back-facing
            // Adding 360 keeps the value non-negative before the modulo. Example: sensor 90 and
            // display 270 give 180.
            result = (info.orientation - degrees + 360) % 360
        }
        // With a null camera nothing is applied, but the sensor orientation and display rotation
        // are still stored.
        mCamera?.setDisplayOrientation(result)

        // Returns the same camera that was passed in, which may be null.
        return mCamera
    }

    /**
     * The sensor orientation of the last configured camera.
     */
    fun getCameraOrientation(): Int {
        return cameraOrientation
    }

    /**
     * Logging the properties of the current camera.
     */
    fun logCameraParameters(cameraParameters: Camera.Parameters) {

        // Printing the supported focus modes.
        Log.i(TAG, "Supported Focus Modes " + cameraParameters.supportedFocusModes)

        // The current focus mode.
        Log.i(TAG, "Focus mode used " + cameraParameters.focusMode)

        // The lock state of auto exposure.
        Log.i(TAG, "GetAutoExposureLock  " + cameraParameters.autoExposureLock)

        // The lock state of auto white balance
        Log.i(TAG, "GetAutoWhiteBalanceLock  " + cameraParameters.autoWhiteBalanceLock)

        // Current exposure compensation index.
        Log.i(TAG, "GetExposureCompensation  " + cameraParameters.exposureCompensation)

        // The exposure compensation step.
        Log.i(TAG, "GetExposureCompensationStep  " + cameraParameters.exposureCompensationStep)

        // Minimum supported exposure compensation index.
        Log.i(TAG, "GetMinExposureCompensation  " + cameraParameters.minExposureCompensation)

        // Maximum supported exposure compensation index.
        Log.i(TAG, "GetMaxExposureCompensation  " + cameraParameters.maxExposureCompensation)

        // The horizontal angle that the optics of camera makes in an image.
        Log.i(TAG, "GetHorizontalViewAngle  " + cameraParameters.horizontalViewAngle)

        // The vertical angle that the optics of camera makes in an image.
        Log.i(TAG, "GetVerticalViewAngle  " + cameraParameters.verticalViewAngle)

        // The check of the currently supported exposure compensation lock
        Log.i(TAG, "IsAutoExposureLockSupported  " + cameraParameters.isAutoExposureLockSupported)

        // The check of the currently supported white balance lock
        Log.i(
            TAG,
            "IsAutoWhiteBalanceLockSupported  " + cameraParameters.isAutoWhiteBalanceLockSupported
        )

        // Frame rate currently supported in this device.
        Log.i(TAG, "Frame Rate  " + cameraParameters.previewFrameRate)
    }

}
