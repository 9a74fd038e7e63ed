/*
 * Event2 subclass constructed with 2; getAttributes returns the status string as the single
 * attribute "status".
 */
package com.lordabex.onboarding.events.new_.otd.action

import analytics.event.Event2 as Event

class OtdFlashSwitched(private val status: String) : Event(2) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("status", status))
    }
}
