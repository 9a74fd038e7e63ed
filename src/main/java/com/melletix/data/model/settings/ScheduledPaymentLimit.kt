package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName

/**
 *Holds information about the scheduled payment limit per user.
 */
data class ScheduledPaymentLimit(
    @SerializedName("recurring_payments_max_per_user") val limit: Int
)
