package com.melletix.data.model.groups

import com.melletix.data.model.transaction.SimulationResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sends a whole SimulationResponse object as the transactions field.
 */
data class FenvoRioRequest(
    @c_2("transactions")
    val transactions: SimulationResponse,
)
