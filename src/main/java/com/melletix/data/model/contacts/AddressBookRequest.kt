package com.melletix.data.model.contacts

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both fields are private, so nothing outside this class reads them back.
 */
data class AddressBookRequest(
        @JsonKey("contacts") private val contacts: List<PhoneContact>?,
        @JsonKey("sim_country") private val SIMCountry: String?
)
