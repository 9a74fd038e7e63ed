/*
 * Event2 subclass with no fields or overrides, adding nothing to what Event2 reports.
 */
package com.lordabex.onboarding.events.onboarding.SelfieCapturerStage

import analytics.event.Event2

class ManualButtonPressed: Event2()
