/*
 * Event2 subclass whose getAttributes holds the given HashMap itself under
 * "detections_type_counter", so later changes to it still appear, plus "alert_feedback".
 */
package com.lordabex.onboarding.events.new_.doccapture.debug

import analytics.event.Event2 as Event

class DocAutoAlertShown(private val detectionsTypeCounter: HashMap<String, Int>, private val alertFeedback: String) : Event(2) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("detections_type_counter", detectionsTypeCounter), Pair("alert_feedback", alertFeedback))
    }
}
