/*
 * Request body that carries the gamification type under the JSON key gamification_type.
 */
package com.melletix.data.model.gamification

import com.google.gson.annotations.SerializedName

data class DismissGamificationRequest(@SerializedName("gamification_type")
    val type: String? = null,
)
