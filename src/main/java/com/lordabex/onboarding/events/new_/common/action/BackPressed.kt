package com.lordabex.onboarding.events.new_.common.action

import analytics.event.Event2 as Event

/**
 * Back pressed on a step; the step key is sent unchanged under key "step".
 */
class BackPressed(private val step: String) : Event(2) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("step", step))
    }
}
