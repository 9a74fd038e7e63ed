/*
 * Debug event that carries one error message at a version the caller chooses.
 */
package com.lordabex.onboarding.events.new_.stepselector.debug

import analytics.event.Event2 as Event

internal class OnboardingFailed(private val error: String, eventVersion: Int): Event(
    eventVersion = eventVersion
) {
    /**
     * The version goes only to the base class and is not added here as an attribute.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "error" to error
        )
    }
}
