/*
 * Event2 subclass constructed with 2; getAttributes returns a single entry, the docType string
 * under "doc_type".
 */
package com.lordabex.onboarding.events.new_.docsideselector.action

import analytics.event.Event2 as Event

class BackDocSideSelected(private val docType: String) : Event(2) {
    override fun getAttributes(): Map<String, Any> {
        return mapOf(Pair("doc_type", docType))
    }
}
