/*
 * Maps one JSON exchange-rate record, read by Gson, in which currencies arrive as plain strings.
 */
package com.melletix.data.model.currency

import com.google.gson.annotations.SerializedName

data class ExchangeRateResponse(
    @SerializedName("sell") val srcCurrency: String,
    @SerializedName("buy") val dstCurrency: String,
    @SerializedName("rate") val rate: Float,
    @SerializedName("mode") val mode: String,
    @SerializedName("last_update") val timestampSeconds: Long,
)
