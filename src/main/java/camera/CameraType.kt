/*
 * Picks which preview implementation the factory builds, including a fake backed by a video.
 */
package camera

enum class CameraType {
   ANDROID_CAMERA1,
   TEXTURE_CAMERA,
   FAKE_CAMERA
}
