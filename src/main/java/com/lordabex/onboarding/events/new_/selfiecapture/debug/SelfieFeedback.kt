/*
 * Event2 subclass returning two attributes, "detections_type_counter" and "user_feedback"; both
 * hold the caller's map and list by reference, so later changes to them show up.
 */
package com.lordabex.onboarding.events.new_.selfiecapture.debug

import analytics.event.Event2 as Event

class SelfieFeedback(private val detectionsTypeCounter: HashMap<String, Int>, private val userFeedback: List<HashMap<String, Any>>) : Event(2) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("detections_type_counter", detectionsTypeCounter), Pair("user_feedback", userFeedback))
    }
}
