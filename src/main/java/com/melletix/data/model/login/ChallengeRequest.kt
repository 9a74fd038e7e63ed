package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * AuthKeyResponse.authKeyId is nullable but this field is not, so check it first.
 */
data class ChallengeRequest(
    @c_2("auth_key_id") var authKeyId: String
)
