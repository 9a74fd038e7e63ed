package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Enrollment request body; keyIndex travels as a string, not a number.
 */
data class GalvoRiaGPayEnrollmentRequest(
    @JsonName("initiate_digitization_data")
    val data: String,
    @JsonName("key_index")
    val keyIndex: String
)
