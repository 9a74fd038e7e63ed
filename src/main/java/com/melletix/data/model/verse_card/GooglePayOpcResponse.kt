/*
 * Gson maps the response's iidd_data field into opcBase64.
 */
package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName

data class GooglePayOpcResponse(
    @SerializedName(value = "iidd_data")
    val opcBase64: String
)
