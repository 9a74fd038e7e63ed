/*
 * Event2 subclass constructed with 2, with no fields and no overrides.
 */
package com.lordabex.onboarding.events.new_.doccountryselector.screen

import analytics.event.Event2 as Event

class DocCountrySelector : Event(2)
