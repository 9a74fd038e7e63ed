/*
 * Event at the default version that reports the elapsed time as a Long.
 */
package com.lordabex.onboarding.events.onboarding

import analytics.event.Event2 as Event

internal class OnboardingSucceeded(private val elapsedTime: Long): Event() {
    /**
     * The Long is boxed as Any under the elapsed_time key.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "elapsed_time" to elapsedTime
        )
    }
}
