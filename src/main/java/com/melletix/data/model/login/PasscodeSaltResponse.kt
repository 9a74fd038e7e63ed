/*
 * Holds one salt string, which Gson maps from the JSON key salt.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class PasscodeSaltResponse(
    @field:SerializedName("salt")
    val salt: String
)
