package com.melletix.data.model.invite

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable; phoneNumber can be reassigned after construction.
 */
data class PendingReferralRequest(
    @field:c_2("phone_number_referred")
    var phoneNumber: String?,
    val type: String?,
    @field:c_2("dark_user")
    val isSuggestedFriend: Boolean?
)
