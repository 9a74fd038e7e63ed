/*
 * Version 2 analytics event that reports the chosen selfie type together with a status string.
 */
package com.lordabex.onboarding.events.new_.stepselector.action

import analytics.event.Event2 as Event

internal class SelfieSelected(
    private val selfieType: String,
    private val status: String
): Event(
    eventVersion = 2
) {
    /**
     * The map is built again on each call, using snake_case keys.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "selfie_type" to selfieType,
            "status" to status
        )
    }
}
