/*
 * Version 2 analytics event that reports the chosen document type together with a status string.
 */
package com.lordabex.onboarding.events.new_.stepselector.action

import analytics.event.Event2 as Event

internal class DocSelected(
    private val docType: String,
    private val status: String
): Event(
    eventVersion = 2
) {
    /**
     * The map is built again on each call, using snake_case keys.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "doc_type" to docType,
            "status" to status
        )
    }
}
