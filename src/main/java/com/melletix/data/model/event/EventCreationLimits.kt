package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps a single non-null limit named basic, and equality follows that limit's two counts.
 */
data class EventCreationLimits(@c_2("basic") val basic: EventCreationLimit)
