/*
 * Gson-mapped reply to a promo code, carrying its type, an Emotional payload and an optional
 * reward.
 */
package com.melletix.data.model.promocode

import com.melletix.data.model.settings.Emotional
import com.google.gson.annotations.SerializedName

data class PromoCodeResponse (
    @SerializedName("emotional") val emotional: Emotional,
    @SerializedName("type") val type: String,
    @SerializedName("reward") val reward: Reward?= null
)
