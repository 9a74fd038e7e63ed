/*
 * Analytics event recording that an onboarding command succeeded, with the command as its only
 * attribute.
 */
package com.lordabex.onboarding.events.onboarding.commands

import analytics.event.Event2

class OnboardingCommandSucceed(
    private var command: String,
) : Event2() {
    override fun getAttributes(): Map<String, Any> =
        mapOf("command" to command)
}
