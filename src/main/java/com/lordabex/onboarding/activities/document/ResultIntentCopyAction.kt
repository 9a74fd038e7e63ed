/*
 * An action that, when invoked, puts the processed capture into the activity's result intent under
 * the current document side's key, sets RESULT_OK and finishes the activity.
 */
package com.lordabex.onboarding.activities.document

import android.app.Activity
import onboarding2.OnboardingClient.OnboardingResult
import vision.processing.VisionProcessor

internal class ResultIntentCopyAction (private val activity: DocumentCapturerActivity, private val onboardingResult: OnboardingResult, private val bytes: ByteArray): () -> Unit{
    override operator fun invoke() {
        val intent = activity.buildResultIntent(onboardingResult)
        // Reads the activity's frame metadata and capture region as they are when invoked, not
        // when this object was built.
        intent.putExtra(activity.documentSide.extraKey, VisionProcessor.createResult(bytes, activity.currentFrameMetadata, activity.captureRegionRect))
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
