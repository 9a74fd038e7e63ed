/*
 * Version 2 analytics event that reports a single status string.
 */
package com.lordabex.onboarding.events.new_.stepselector.action

import analytics.event.Event2 as Event

internal class OtdSelected(
    private val status: String
): Event(
    eventVersion = 2
) {
    /**
     * Only the status key is sent, and nothing else is added here.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "status" to status
        )
    }
}
