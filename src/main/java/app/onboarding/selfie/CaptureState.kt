/*
 * Mutable capture-session state: current stage, finalized flag, last video path and number of
 * recordings.
 */
package app.onboarding.selfie

class CaptureState {
    var videoPath = ""
        private set

    var recordCount: Int = 0
        private set

    var isFinalized= false

    var stage: CaptureStage = CaptureStage.DETECTING_FACE

    /**
     * Each call counts as one recording, even when the path repeats.
     */
    fun recordVideoPath(videoPath: String) {
        recordCount++
        this.videoPath = videoPath
    }

}
