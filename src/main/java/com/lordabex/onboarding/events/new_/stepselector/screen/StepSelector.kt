/*
 * Analytics event with no attributes of its own, always built at version 2.
 */
package com.lordabex.onboarding.events.new_.stepselector.screen

import analytics.event.Event2 as Event

internal class StepSelector: Event(
    eventVersion = 2
)
