/*
 * Response stating whether the account is deletable, with an optional reason string.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class DeletableAccountResponse(
    @SerializedName("is_deletable")
    val isDeletable: Boolean,
    @SerializedName("reason")
    val reason: String?,
)
