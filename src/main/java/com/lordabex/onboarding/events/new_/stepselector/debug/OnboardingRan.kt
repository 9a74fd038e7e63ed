/*
 * Debug event that nests the whole config map under one config attribute, at a version the caller
 * chooses.
 */
package com.lordabex.onboarding.events.new_.stepselector.debug

import analytics.event.Event2 as Event

internal class OnboardingRan(private val config: Map<String, Any>, eventVersion: Int): Event(
    eventVersion = eventVersion
) {
    /**
     * The config map is nested as a single value, not flattened into top-level keys.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "config" to config
        )
    }
}
