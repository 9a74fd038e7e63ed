package com.melletix.data.model.invite

import com.google.gson.annotations.SerializedName as c_2

/**
 * phoneNumbers may be null or reassigned after construction; contents unchecked.
 */
data class ReferRequest(
    @field:c_2("phone_numbers")
    var phoneNumbers: List<String>?
)
