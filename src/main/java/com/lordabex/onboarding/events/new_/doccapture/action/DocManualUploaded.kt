package com.lordabex.onboarding.events.new_.doccapture.action

import analytics.Event

/**
 * Manual document upload; defines no attributes and relies on Event's behaviour.
 */
class DocManualUploaded : Event(2)
