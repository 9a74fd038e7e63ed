package com.lordabex.onboarding.events.new_.otd.action

import analytics.Event

/**
 * Move to preview; this class defines no attributes of its own.
 */
class OtdToPreviewGone : Event(2)
