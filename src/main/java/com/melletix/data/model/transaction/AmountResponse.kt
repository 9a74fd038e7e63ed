/*
 * Pairs a Long amount with its currency string, and Gson maps both under keys identical to the
 * property names.
 */
package com.melletix.data.model.transaction

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class AmountResponse (
        @SerializedName("value")
        val value: Long,
        @SerializedName("currency")
        val currency: String,
) : Serializable
