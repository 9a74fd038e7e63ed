/*
 * Gson-mapped pair of an id and a language string, both nullable.
 */
package com.melletix.data.model.generic

import com.google.gson.annotations.SerializedName

data class Identifier(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("language")
    var language: String? = null
)
