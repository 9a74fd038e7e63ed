/*
 * Event at the default version that reports one error string under the error key.
 */
package com.lordabex.onboarding.events.onboarding

import analytics.event.Event2 as Event

internal class MediaRecordedStartFailed(private val error: String): Event() {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "error" to error
        )
    }
}
