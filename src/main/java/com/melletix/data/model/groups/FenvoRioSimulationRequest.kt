/*
 * Request body carrying an amount, a source and an auth key id, where every field defaults to null
 * and authKeyId can be reassigned.
 */
package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName

data class FenvoRioSimulationRequest(
    @SerializedName("amount")
    val amount: Long? = null,

    @SerializedName("source")
    val source: FenvoRioSimulationSource? = null,

    @SerializedName("auth_key_id")
    var authKeyId: String? = null,
)
