package com.lordabex.onboarding.events.new_.selfiecapture.action

import analytics.Event

/**
 * Manual selfie capture; no override, so Event's getAttributes applies.
 */
class SelfieManualCaptured : Event(2)
