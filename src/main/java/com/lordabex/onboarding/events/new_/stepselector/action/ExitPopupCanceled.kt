/*
 * Analytics event with no attributes of its own, always built at version 2.
 */
package com.lordabex.onboarding.events.new_.stepselector.action

import analytics.event.Event2 as Event

internal class ExitPopupCanceled: Event(
    eventVersion = 2
)
