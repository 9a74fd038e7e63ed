package com.lordabex.onboarding.events.new_.doccapture.action

import analytics.Event

/**
 * Manual document capture started; no override, so Event's getAttributes applies.
 */
class DocManualStarted : Event(2)
