/*
 * Gson fills error from the JSON "error" key, leaving it null when the key is absent.
 */
package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName

data class CheckVersionResponse(

    @SerializedName("error")
    val error: String? = null
)
