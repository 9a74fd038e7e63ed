/*
 * Event2 subclass built with the no-argument constructor; getAttributes returns one entry, the
 * error string under "error".
 */
package com.lordabex.onboarding.events.new_.common.debug

import analytics.event.Event2 as Event

class CameraFailed(private val error: String) : Event() {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("error", error))
    }  }
