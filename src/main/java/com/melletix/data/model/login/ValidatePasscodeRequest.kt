package com.melletix.data.model.login

import kc.c_2

/**
 * Has a single field, under the same auth_key_id key the email verification requests use.
 */
data class ValidatePasscodeRequest(
    @c_2("auth_key_id")
    val authKeyId: String
)
