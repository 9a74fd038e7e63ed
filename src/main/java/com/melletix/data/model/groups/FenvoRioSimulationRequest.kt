package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field may stay null. authKeyId is var, so it can be set later.
 */
data class FenvoRioSimulationRequest(
    @c_2("amount")
    val amount: Long? = null,

    @c_2("source")
    val source: FenvoRioSimulationSource? = null,

    @c_2("auth_key_id")
    var authKeyId: String? = null,
)
