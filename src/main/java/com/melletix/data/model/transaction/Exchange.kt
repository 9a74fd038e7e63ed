/*
 * Holds one exchange: the sold and bought asset strings, a Double rate and a promise string, all
 * required.
 */
package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName

data class Exchange(
        @SerializedName("sell")
        var sell: String,
        @SerializedName("buy")
        var buy: String,
        @SerializedName("rate")
        var rate: Double,
        @SerializedName("promise")
        var promise: String
)
