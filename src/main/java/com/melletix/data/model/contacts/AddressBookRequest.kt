/*
 * Request body that Gson writes under the keys "contacts" and "sim_country". The properties are
 * private, but Gson still serializes them because it reads fields directly.
 */
package com.melletix.data.model.contacts

import com.google.gson.annotations.SerializedName

data class AddressBookRequest(
        @SerializedName("contacts") private val contacts: List<PhoneContact>?,
        @SerializedName("sim_country") private val SIMCountry: String?
)
