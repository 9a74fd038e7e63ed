package com.lordabex.onboarding.events.new_.doccapture.debug

import analytics.event.Event2 as Event

/**
 * Both keys are sent verbatim; "priveToImplementation" is camelCase while others are
 * snake_case.
 */
class PriveToHasFailed(private val priveToImplementation: String, private val error: String) : Event(2) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("priveToImplementation", priveToImplementation), Pair("error", error))
    }
}
