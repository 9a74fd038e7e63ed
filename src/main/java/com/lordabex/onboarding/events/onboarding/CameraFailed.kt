/*
 * Event at the base class's default version that reports a camera error along with its correlation
 * id.
 */
package com.lordabex.onboarding.events.onboarding

import analytics.event.Event2 as Event

internal class CameraFailed(private val correlationId: String,
                            private val error: String): Event() {
    /**
     * correlation_id is the same key that the document-capturer events use.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "correlation_id" to correlationId,
            "error" to error
        )
    }
}
