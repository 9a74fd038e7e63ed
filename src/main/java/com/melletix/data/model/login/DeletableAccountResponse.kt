package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * reason is nullable whatever the value of isDeletable.
 */
data class DeletableAccountResponse(
    @c_2("is_deletable")
    val isDeletable: Boolean,
    @c_2("reason")
    val reason: String?,
)
