/*
 * Event at the default version for a cancelled document capture. It carries the correlation id and
 * the detection counts for each type.
 */
package com.lordabex.onboarding.events.onboarding.DocumentCapturerStage

import analytics.event.Event2 as Event

internal class DocumentCapturerCanceled(
    private val correlationId: String,
    private val detectionsTypeCounter: HashMap<String, Int>
): Event() {
    /**
     * The counter HashMap is nested by reference and is not copied.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "correlation_id" to correlationId,
            "detections_type_counter" to detectionsTypeCounter
        )
    }
}
