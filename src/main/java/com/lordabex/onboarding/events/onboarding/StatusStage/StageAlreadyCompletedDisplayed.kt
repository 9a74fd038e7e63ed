/*
 * Event2 subclass whose only attribute is the given stage name, returned under the pressed_stage
 * key.
 */
package com.lordabex.onboarding.events.onboarding.StatusStage

import analytics.event.Event2

class StageAlreadyCompletedDisplayed(private val pressedStage: String): Event2() {
    override fun getAttributes(): Map<String, Any> {
        return mapOf("pressed_stage" to pressedStage as Any)
    }
}
