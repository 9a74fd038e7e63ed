package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName as c_2

/**
 * All five fields are non-nullable Strings, plusCode included.
 */
data class RewardLocation(
        @c_2("country")
        val country: String,
        @c_2("city")
        val city: String,
        @c_2("post_code")
        val postCode: String,
        @c_2("address")
        val address: String,
        @c_2("plus_code")
        val plusCode: String
)
