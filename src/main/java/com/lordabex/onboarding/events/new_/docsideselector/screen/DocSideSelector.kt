package com.lordabex.onboarding.events.new_.docsideselector.screen

import analytics.Event

/**
 * Side selector screen event; this class defines no attributes.
 */
class DocSideSelector : Event(2)
