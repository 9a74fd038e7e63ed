/*
 * Event with no attributes whose version is passed in by each caller.
 */
package com.lordabex.onboarding.events.onboarding

import analytics.event.Event2 as Event

internal class MediaCodecActivated(eventVersion: Int): Event(
    eventVersion = eventVersion
)
