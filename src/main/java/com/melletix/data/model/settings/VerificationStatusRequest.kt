/*
 * Sends one verification status string under the verification_status JSON key.
 */
package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName

/**
 * Data class to hold the verification status
 */
data class VerificationStatusRequest(
    @SerializedName("verification_status")
    var verificationStatus: String?
) {

    /**
     * Each value is the string sent on the wire, which differs from its Kotlin name; for example,
     * VERIFIED is sent as COMPLETED.
     */
    companion object {
        const val NOT_VERIFIED = "NONE"
        const val PENDING_VERIFICATION = "PENDING"
        const val VERIFIED = "COMPLETED"
        const val VERIFICATION_FAILED = "FAILED"
    }
}
