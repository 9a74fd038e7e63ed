package com.lordabex.onboarding.events.new_.stepselector.debug

import analytics.Event

/**
 * Has no attributes, and the version is taken from the caller.
 */
internal class OnboardingStagesCompleted(
    eventVersion: Int
): Event(
    version = eventVersion
)
