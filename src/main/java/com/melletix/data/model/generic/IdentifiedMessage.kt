/*
 * Gson-mapped message with an id and text; the constructor defaults real to true and
 * passcodeEnabled to null.
 */
package com.melletix.data.model.generic

import com.google.gson.annotations.SerializedName

data class IdentifiedMessage(
    @SerializedName("real")
    var real: Boolean = true,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("passcode_enabled")
    var passcodeEnabled: Boolean? = null
)
