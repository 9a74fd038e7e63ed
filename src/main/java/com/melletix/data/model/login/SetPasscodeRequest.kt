/*
 * Body holding one passcode string, which Gson writes under the key passcode.
 */
package com.melletix.data.model.login

import com.google.gson.annotations.SerializedName

data class SetPasscodeRequest(
    @field:SerializedName("passcode")
    val passcode: String
)
