/*
 * Capture phases that decide what happens to each incoming camera frame.
 */
package app.onboarding.selfie

enum class CaptureStage {
    PAUSE,
    DETECTING_FACE,
    BUILDING_CODEC_VIDEO,
    LAST_FACE_DETECTION,
}
