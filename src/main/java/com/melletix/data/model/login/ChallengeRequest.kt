/*
 * Request body naming the auth key id that a challenge is requested for.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class ChallengeRequest(
    @SerializedName("auth_key_id") var authKeyId: String
)
