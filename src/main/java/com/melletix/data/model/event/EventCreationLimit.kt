package com.melletix.data.model.event

import kc.c_2

/**
 * As a data class, two limits with equal counts compare equal.
 */
data class EventCreationLimit(@c_2("max_allowed") val maxAllowed: Int,
                              @c_2("remaining_quota") val remaining: Int)
