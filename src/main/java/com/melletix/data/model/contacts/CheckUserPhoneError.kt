/*
 * One error entry that names a destination and a reason string.
 */
package com.melletix.data.model.contacts

import com.google.gson.annotations.SerializedName

data class CheckUserPhoneError(
        @SerializedName("destination") val destination: String?,
        @SerializedName("reason") val reason: String?
)
