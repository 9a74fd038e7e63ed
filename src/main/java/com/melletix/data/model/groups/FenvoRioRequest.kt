/*
 * Wraps a SimulationResponse under the JSON key "transactions" so Gson can send it as a request
 * body.
 */
package com.melletix.data.model.groups

import com.melletix.data.model.transaction.SimulationResponse

import com.google.gson.annotations.SerializedName

data class FenvoRioRequest(
    @SerializedName("transactions")
    val transactions: SimulationResponse,
)
