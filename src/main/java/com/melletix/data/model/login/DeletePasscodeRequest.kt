package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName as c_2

/**
 * A no-argument instance carries enabled = false.
 */
data class DeletePasscodeRequest(
    @c_2("passcode_enabled")
    val enabled: Boolean = false
)
