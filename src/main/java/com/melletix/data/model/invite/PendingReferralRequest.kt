/*
 * Gson request body for one referral: a phone number, a type and a suggested-friend flag sent as
 * "dark_user".
 */
package com.melletix.data.model.invite

import com.google.gson.annotations.SerializedName

data class PendingReferralRequest(
    @field:SerializedName("phone_number_referred")
    var phoneNumber: String?,
    val type: String?,
    @field:SerializedName("dark_user")
    val isSuggestedFriend: Boolean?
)
