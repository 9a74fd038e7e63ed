/*
 * Holds the server's passcode_enabled flag, which Gson reads into isPasscodeEnabled.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class PasscodeEnabledResponse(
        @field:SerializedName("passcode_enabled")
        val isPasscodeEnabled: Boolean
)
