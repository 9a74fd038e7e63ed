package com.melletix.data.model.login

import kc.c_2

/**
 * reason is nullable whatever the value of isDeletable.
 */
data class DeletableAccountResponse(
    @c_2("is_deletable")
    val isDeletable: Boolean,
    @c_2("reason")
    val reason: String?,
)
