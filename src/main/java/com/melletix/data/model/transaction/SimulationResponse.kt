/*
 * Gson model of a simulation result: total, fee and charge amounts, per-transfer simulations, an
 * idempotency key, an optional challenge, and flags for PIN and message requirements.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.groups.Amount
import com.google.gson.annotations.SerializedName

data class SimulationResponse(
    @SerializedName("total_amount")
    var totalAmount: Amount?,

    @SerializedName("fee")
    var fee: Amount?,

    @SerializedName("is_pin_required")
    var isPinRequired: Boolean,

    @SerializedName(value = "charge")
    var charge: Charge?,

    @SerializedName(value = "message_requirement")
    var messageRequirement: String,

    var id: String,

    @SerializedName(value = "idempotency_key")
    var idempotencyKey: String,

    @SerializedName(value = "transfers")
    var transfers: List<TransferSimulation>,

    @SerializedName("message")
    var message: String?,

    @SerializedName("unique_authentication_id")
    val uniqueAuthId: String? = null,

    @SerializedName("challenge")
    val challenge: String? = null,
) {
    /**
     * Candidate values for messageRequirement; because that field is a plain String, Gson stores
     * whatever text arrives, even text matching none of these.
     */
    companion object {
        const val REQUIRED = "REQUIRED"
        const val OPTIONAL = "OPTIONAL"
        const val FORBIDDEN = "FORBIDDEN"
    }
}
