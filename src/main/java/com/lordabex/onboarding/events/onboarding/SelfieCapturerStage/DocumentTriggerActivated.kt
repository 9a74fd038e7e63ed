/*
 * Event2 subclass carrying a correlation id and a detection-type count map, which getAttributes
 * returns under the keys correlation_id and detections_type_counter.
 */
package com.lordabex.onboarding.events.onboarding.SelfieCapturerStage

import analytics.event.Event2

class DocumentTriggerActivated(
        private val correlationId: String,
        private val detectionsTypeCounter: HashMap<String, Int>
): Event2() {
    override fun getAttributes(): Map<String, Any> {
        return mapOf("correlation_id" to correlationId as Any, "detections_type_counter" to detectionsTypeCounter as Any)
    }
}
