package com.melletix.data.model.promocode

import com.melletix.data.model.settings.Emotional
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only reward has a default (null); emotional and type must always be supplied.
 */
data class PromoCodeResponse (
    @c_2("emotional") val emotional: Emotional,
    @c_2("type") val type: String,
    @c_2("reward") val reward: Reward?= null
)
