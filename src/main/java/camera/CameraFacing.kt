/*
 * Selects the front or back camera. The ordinal is also used as the camera id, so the order of the
 * values matters.
 */
package camera

enum class CameraFacing {
    BACK_CAMERA,
    FRONT_CAMERA
}
