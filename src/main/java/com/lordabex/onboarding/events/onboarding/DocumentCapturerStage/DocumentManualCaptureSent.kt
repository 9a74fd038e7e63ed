/*
 * Event at the default version for a manual document capture. It records whether flash is
 * available and whether it was on.
 */
package com.lordabex.onboarding.events.onboarding.DocumentCapturerStage

import analytics.event.Event2 as Event

internal class DocumentManualCaptureSent(
    private val correlationId: String, private val flashAvailable: Boolean, private val flashOn: Boolean
): Event() {
    /**
     * The two flags are sent as separate booleans next to the correlation id.
     */
    override fun getAttributes(): Map<String, Any> {
        return mapOf(
            "correlation_id" to correlationId,
            "flash_available" to flashAvailable,
            "flash_on" to flashOn
        )
    }
}
