/*
 * Capture stages; only the two detecting stages forward frames for processing.
 */
package app.onboarding.selfie

enum class SelfieState {
    DETECTING_FACE,
    DETECTING_DOCUMENT,
    PAUSE,
}
