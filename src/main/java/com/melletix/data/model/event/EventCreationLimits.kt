/*
 * Wraps the quota found under the "basic" JSON key.
 */
package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

data class EventCreationLimits(@SerializedName("basic") val basic: EventCreationLimit)
