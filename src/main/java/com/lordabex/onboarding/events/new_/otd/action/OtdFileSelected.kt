/*
 * Event2 subclass constructed with 2 that adds no fields or overrides.
 */
package com.lordabex.onboarding.events.new_.otd.action

import analytics.event.Event2 as Event

class OtdFileSelected : Event(2)
