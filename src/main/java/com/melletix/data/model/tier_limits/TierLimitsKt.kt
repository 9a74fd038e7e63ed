/*
 * Gives the string values TierLimits uses for limit windows and fail reasons.
 */
package com.melletix.data.model.tier_limits

const val LIMIT_WINDOW_LIFETIME = "LIFETIME"
const val LIMIT_WINDOW_YEARLY = "YEARLY"

const val UNDERAGE = "UNDERAGE"
