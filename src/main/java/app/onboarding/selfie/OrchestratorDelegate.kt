/*
 * Callbacks through which capture code reports camera readiness, hints, detection failure,
 * finished videos and errors.
 */
package app.onboarding.selfie

interface OrchestratorDelegate {
    fun onCameraReady()
    fun showHint(text: String, enabled: Boolean)
    fun onDetectionFailed()
    fun onVideoRecorded(videoPath: String)

    fun showError(title: String, message: String)
}
