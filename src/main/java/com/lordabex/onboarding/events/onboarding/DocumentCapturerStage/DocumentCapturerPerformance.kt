/*
 * Event at the default version that reports two lists of timing values, held as strings, for one
 * correlation id.
 */
package com.lordabex.onboarding.events.onboarding.DocumentCapturerStage

import analytics.event.Event2 as Event

internal class DocumentCapturerPerformance(private val correlationId: String,
                                           private val timeBetweenRequests: MutableList<String>,
                                           private val timeBetweenRequestAndResponse: MutableList<String>
): Event() {
    /**
     * Both mutable lists are nested by reference, so entries added before this call are included.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "correlation_id" to correlationId,
            "time_between_requests" to timeBetweenRequests,
            "time_between_request_and_response" to timeBetweenRequestAndResponse
        )
    }
}
