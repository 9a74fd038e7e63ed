package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * uniqueId defaults to null, so construction can leave it out.
 */
data class ChallengeResponse(
    @c_2("challenge") var challenge: String?,
    @c_2("unique_id") var uniqueId: String? = null
)
