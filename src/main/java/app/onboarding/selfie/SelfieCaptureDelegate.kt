/*
 * Declares the callbacks a selfie capture presenter uses to send feedback text, guide status,
 * detection readiness, success, and face or document errors back to its host.
 */
package app.onboarding.selfie

import com.lordabex.onboarding.events.onboarding.Tools.DetectionsRegister
import com.lordabex.onboarding.events.onboarding.Tools.FeedbackRegister

interface SelfieCaptureDelegate {
    fun showFeedback(message: String, success: Boolean)
    fun onFaceError(exception: Exception)
    fun onSuccess(detections: DetectionsRegister, feedback: FeedbackRegister)
    fun onDocumentError(exception: Exception)
    fun onGuideStatus(isReady: Boolean)
    fun onDetectionsReady(detections: DetectionsRegister)
}
