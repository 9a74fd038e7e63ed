/*
 * UI callbacks from a capture session: messages, errors, start, camera readiness, resolution,
 * guide acceptance, and the saved result with timings.
 */
package app.onboarding.selfie

import face.guide.ScreenSize as CanvasSize

interface SelfieSessionDelegate {
    fun showMessage(feedback: String, showCheckIcon: Boolean)
    fun showError(title: String, subtitle: String)
    fun onCaptureStarted()
    fun onAcceptanceChanged(isAccepted: Boolean)
    fun onPhotoSaved(savedAt: String, time: Int, totalTime: Int)
    fun onCameraReady()
    fun onResolutionReady(resolution: CanvasSize)
}
