/*
 * Gson request body listing phone numbers under "phone_numbers"; the list may be null.
 */
package com.melletix.data.model.invite

import com.google.gson.annotations.SerializedName

data class ReferRequest(
    @field:SerializedName("phone_numbers")
    var phoneNumbers: List<String>?
)
