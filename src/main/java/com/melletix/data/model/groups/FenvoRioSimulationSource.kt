/*
 * Names a source by numeric id, with type set to "CARD" unless the caller passes another value.
 */
package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName

data class FenvoRioSimulationSource(
    @SerializedName("type")
    val type: String = "CARD",

    @SerializedName("id")
    val id: Int,

)
