package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * maskedEmail is nullable, so callers must handle a missing email.
 */
data class MaskedEmailResponse(
    @c_2("email")
    val maskedEmail: String?,
)
