package com.lordabex.onboarding.events.new_.otd.screen

import analytics.Event

/**
 * File capture screen event; this class adds no attributes.
 */
class OtdFileCapture : Event(2)
