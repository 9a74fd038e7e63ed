/*
 * Gson-mapped reply carrying a non-null must_update flag and a message string.
 */
package com.melletix.data.model.strings

import com.google.gson.annotations.SerializedName

data class StringsUpdatedResponse
    (
    @SerializedName("must_update")
    val mustUpdate: Boolean,
    @SerializedName("message")
    val message: String
)
