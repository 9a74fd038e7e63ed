/*
 * Plain Event2 subclass with no fields, overriding nothing and adding no attributes.
 */
package com.lordabex.onboarding.events.onboarding.StatusStage

import analytics.event.Event2

class SelfieWithChallengeButtonPressed: Event2()
