/*
 * Gson-serialized request body carrying the initiate_digitization_data and key_index fields as
 * strings.
 */
package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName

data class GalvoRiaGPayEnrollmentRequest(
    @SerializedName("initiate_digitization_data")
    val data: String,
    @SerializedName("key_index")
    val keyIndex: String
)
