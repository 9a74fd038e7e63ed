package com.melletix.data.model.gamification

import com.google.gson.annotations.SerializedName as c_2

/**
 * The serialized key is gamification_type, not the property name.
 */
data class DismissGamificationRequest(@c_2("gamification_type")
    val type: String? = null,
)
