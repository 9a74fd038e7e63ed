/*
 * Event2 subclass constructed with 2, with no fields and no overrides.
 */
package com.lordabex.onboarding.events.new_.doccapture.action

import analytics.event.Event2 as Event

class DocManualRetried : Event(2)
