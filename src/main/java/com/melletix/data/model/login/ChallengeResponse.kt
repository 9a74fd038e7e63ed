/*
 * Response with a nullable challenge string and an optional unique_id that defaults to null.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class ChallengeResponse(
    @SerializedName("challenge") var challenge: String?,
    @SerializedName("unique_id") var uniqueId: String? = null
)
