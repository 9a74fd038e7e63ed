/*
 * Event2 subclass with no constructor data and no getAttributes override of its own.
 */
package com.lordabex.onboarding.events.onboarding.DocumentIntermediateStage

import analytics.event.Event2

class DocumentFrontalButtonPressed: Event2()
