/*
 * Event with no attributes, built at the base class's default version.
 */
package com.lordabex.onboarding.events.onboarding

import analytics.event.Event2 as Event

internal class OutputMediaFileFailed: Event()
