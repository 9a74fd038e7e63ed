package com.lordabex.onboarding.events.new_.doccountryselector.screen

import analytics.Event

/**
 * Country selector screen event; adds no attributes beyond Event's own.
 */
class DocCountrySelector : Event(2)
