/*
 * Tallies document detector results into two counters, one per outcome, adding one per
 * recordDetection call; there is no reset, so the counts only grow.
 */
package com.lordabex.onboarding.events.onboarding.Tools

import detection.DocumentDetectorResult

class DocumentDetectionsRegister {
    val detectionsCounter = hashMapOf(
        "DOC_DETECTED" to 0,
        "DOC_NOT_DETECTED" to 0
    )

    /**
     * Picks the key from isDetected; both keys are pre-seeded at zero, so the !! lookups always
     * find a value.
     */
    fun recordDetection(priveToResult: DocumentDetectorResult) {
        val detected = priveToResult.isDetected
        if (detected) {
            detectionsCounter["DOC_DETECTED"] = detectionsCounter["DOC_DETECTED"]!! + 1
        } else {
            detectionsCounter["DOC_NOT_DETECTED"] = detectionsCounter["DOC_NOT_DETECTED"]!! + 1
        }
    }
}
