package com.lordabex.onboarding.events.new_.selfiecapture.debug

import analytics.Event

/**
 * Selfie video started; no override, so Event's getAttributes applies.
 */
class SelfieVideoStarted : Event(2)
