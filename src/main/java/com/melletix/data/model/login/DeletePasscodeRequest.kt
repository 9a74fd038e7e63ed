/*
 * Request body whose passcode_enabled flag defaults to false when built without arguments.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class DeletePasscodeRequest(
    @SerializedName("passcode_enabled")
    val enabled: Boolean = false
)
