package com.lordabex.onboarding.events.new_.doccountryselector.action

import analytics.Event

/**
 * Country confirmed; the chosen country itself is not recorded by this event.
 */
class DocCountryConfirmed : Event(2)
