/*
 * Event at the default version that is sent with a capture alert. It carries the correlation id,
 * the detection counts for each type, the feedback text shown, and how many times the alert has
 * been displayed.
 */
package com.lordabex.onboarding.events.onboarding.DocumentCapturerStage

import analytics.event.Event2 as Event

internal class DocumentCapturerAlertActivated(private val correlationId: String,
                                              private val detectionsTypeCounter: HashMap<String, Int>,
                                              private val alertFeedback: String,
                                              private val numberTimesAlertHasBeenDisplayed: Int
): Event() {
    /**
     * The HashMap is nested by reference, so any counts it holds when this runs are included.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "correlation_id" to correlationId,
            "detections_type_counter" to detectionsTypeCounter,
            "alert_feedback" to alertFeedback,
            "number_times_alert_has_been_displayed" to numberTimesAlertHasBeenDisplayed
        )
    }
}
