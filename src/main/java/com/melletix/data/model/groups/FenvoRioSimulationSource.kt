package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName as c_2

/**
 * type defaults to "CARD", while id has no default and is required.
 */
data class FenvoRioSimulationSource(
    @c_2("type")
    val type: String = "CARD",

    @c_2("id")
    val id: Int,

)
