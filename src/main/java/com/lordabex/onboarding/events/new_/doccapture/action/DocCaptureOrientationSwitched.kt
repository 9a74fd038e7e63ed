/*
 * Event2 subclass constructed with 2; getAttributes returns the mode and orientation strings under
 * the keys "mode" and "orientation".
 */
package com.lordabex.onboarding.events.new_.doccapture.action

import analytics.event.Event2 as Event

class DocCaptureOrientationSwitched(private val mode: String, private val orientation: String) : Event(2) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("mode", mode), Pair("orientation", orientation))
    }
}
