/*
 * Analytics event recording a failed onboarding command, with the command and the error text as
 * its two attributes.
 */
package com.lordabex.onboarding.events.onboarding.commands

import analytics.event.Event2

class OnboardingCommandFailed(
    private var command: String,
    private var error: String,
) : Event2() {
    override fun getAttributes(): Map<String, Any> =
        mapOf("command" to command, "error" to error)
}
