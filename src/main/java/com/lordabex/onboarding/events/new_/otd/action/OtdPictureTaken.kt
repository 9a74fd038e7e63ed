/*
 * Event2 subclass constructed with 2, with no fields and no overrides.
 */
package com.lordabex.onboarding.events.new_.otd.action

import analytics.event.Event2 as Event

class OtdPictureTaken : Event(2)
