/*
 * Event with no attributes whose version is passed in by each caller instead of being fixed.
 */
package com.lordabex.onboarding.events.new_.stepselector.action

import analytics.event.Event2 as Event

internal class OnboardingCanceled(
    eventVersion: Int
): Event(
    eventVersion = eventVersion
)
