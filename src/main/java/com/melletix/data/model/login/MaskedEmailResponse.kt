package com.melletix.data.model.login

import kc.c_2

/**
 * maskedEmail is nullable, so callers must handle a missing email.
 */
data class MaskedEmailResponse(
    @c_2("email")
    val maskedEmail: String?,
)
