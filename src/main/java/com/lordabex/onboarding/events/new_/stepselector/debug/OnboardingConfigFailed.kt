/*
 * Debug event with no attributes, whose version is supplied by the caller.
 */
package com.lordabex.onboarding.events.new_.stepselector.debug

import analytics.event.Event2 as Event

internal class OnboardingConfigFailed(
     eventVersion: Int
): Event(
    eventVersion = eventVersion
)
