/*
 * Analytics event with no attributes of its own, built at event version 2.
 */
package com.lordabex.onboarding.events.new_.selfiecapture.screen

import analytics.event.Event2 as Event

internal class SelfieCapture: Event(
    eventVersion = 2
)
