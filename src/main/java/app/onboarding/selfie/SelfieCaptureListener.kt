/*
 * Callbacks a selfie capturer uses to report errors, feedback text, guide acceptance and the face
 * trigger with its detection and feedback registers.
 */
package app.onboarding.selfie

import com.lordabex.onboarding.events.onboarding.Tools.DetectionsRegister
import com.lordabex.onboarding.events.onboarding.Tools.FeedbackRegister

interface SelfieCaptureListener {
    fun onError(error: Exception)

    fun onFaceTriggerActivated(detectionsRegister: DetectionsRegister? = null, feedbackRegister: FeedbackRegister? = null)

    fun showFeedback(feedback: String, showCheckIcon: Boolean)

    fun onAcceptanceChanged(isAccepted: Boolean)
}
