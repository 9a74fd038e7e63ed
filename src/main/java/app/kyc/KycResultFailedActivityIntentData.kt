/*
 * Holds a failure reason with its description and instructions as one Serializable value. The
 * reason may be null; both texts are required.
 */
package app.kyc

import com.melletix.data.model.tier_limits.FailReasons
import java.io.Serializable

data class KycResultFailedActivityIntentData(
    val failReason: FailReasons?,
    val failReasonDescription: String,
    val failReasonInstructions: String
) : Serializable {
    /**
     * Prints all three fields in declaration order.
     */
    override fun toString(): String {
        return "KycResultFailedActivityIntentData(failReason=$failReason, failReasonDescription=$failReasonDescription, failReasonInstructions=$failReasonInstructions)"
    }
}
