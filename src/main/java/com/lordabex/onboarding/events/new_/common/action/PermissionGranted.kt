package com.lordabex.onboarding.events.new_.common.action

import analytics.event.Event2 as Event

/**
 * Permission granted for a device feature; the feature label is sent under key "feature".
 */
class PermissionGranted(version: Int, private val feature: String) : Event(version) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("feature", feature))
    }
}
