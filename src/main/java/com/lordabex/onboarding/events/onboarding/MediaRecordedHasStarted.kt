package com.lordabex.onboarding.events.onboarding

import analytics.Event

/**
 * Has no attributes and no version argument, so only the event itself is reported.
 */
internal class MediaRecordedHasStarted: Event()
