/*
 * Event2 subclass constructed with 2 that declares no attributes of its own.
 */
package com.lordabex.onboarding.events.new_.selfiecapture.debug

import analytics.event.Event2 as Event

class SelfieVideoSent : Event(2)
