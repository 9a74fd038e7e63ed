/*
 * Event2 subclass constructed with 2; getAttributes returns the given error string as the single
 * attribute "error".
 */
package com.lordabex.onboarding.events.new_.selfiecapture.debug

import analytics.event.Event2 as Event

class SelfieFaceDetectorFailed(private val error: String) : Event(2) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("error", error))
    }
}
