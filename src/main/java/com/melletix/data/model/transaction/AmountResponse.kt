package com.melletix.data.model.transaction

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are required and read-only, so the amount always travels with its currency.
 */
data class AmountResponse (
        @c_2("value")
        val value: Long,
        @c_2("currency")
        val currency: String,
) : Serializable
