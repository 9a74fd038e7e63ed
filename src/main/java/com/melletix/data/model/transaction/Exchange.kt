package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName as c_2

/**
 * rate is a Double, so any converted amount is subject to floating-point rounding.
 */
data class Exchange(
        @c_2("sell")
        var sell: String,
        @c_2("buy")
        var buy: String,
        @c_2("rate")
        var rate: Double,
        @c_2("promise")
        var promise: String
)
