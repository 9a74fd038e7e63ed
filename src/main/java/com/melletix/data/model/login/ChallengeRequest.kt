package com.melletix.data.model.login

import kc.c_2

/**
 * AuthKeyResponse.authKeyId is nullable but this field is not, so check it first.
 */
data class ChallengeRequest(
    @c_2("auth_key_id") var authKeyId: String
)
