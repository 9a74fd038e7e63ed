/*
 * Event2 subclass that reports a correlation id, a detection-type count map and a list of
 * user-feedback maps through getAttributes, under snake_case keys.
 */
package com.lordabex.onboarding.events.onboarding.SelfieCapturerStage

import analytics.event.Event2

class SelfieTriggerActivated(
    private val correlationId: String,
    private val detectionsTypeCounter: HashMap<String, Int>,
    private val userFeedback: List<HashMap<String, Any>>
): Event2() {
    override fun getAttributes(): Map<String, Any> {
        return mapOf("correlation_id" to correlationId as Any, "detections_type_counter" to detectionsTypeCounter as Any, "user_feedback" to userFeedback as Any)
    }
}
