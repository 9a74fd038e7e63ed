package com.melletix.data.model.pin

import com.google.gson.annotations.SerializedName as c_2

/**
 * verificationId comes from the "verification_id" key and may be null.
 */
data class ResetPinStartResponse(
    @c_2("verification_id")
    var verificationId: String?
)
