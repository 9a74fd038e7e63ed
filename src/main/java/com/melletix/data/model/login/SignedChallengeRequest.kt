/*
 * Request body pairing an auth_key_id with a challenge; the Kotlin property signedChallenge is
 * written under the JSON key challenge.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class SignedChallengeRequest(
        @field:SerializedName("auth_key_id")
        var authKeyId: String,

        @field:SerializedName("challenge")
        var signedChallenge: String
)
