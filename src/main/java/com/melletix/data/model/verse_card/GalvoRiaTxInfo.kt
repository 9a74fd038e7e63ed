/*
 * A card transaction with masked card number, amount, currency, merchant, and creation and expiry
 * times, parcelable between components.
 */
package com.melletix.data.model.verse_card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class GalvoRiaTxInfo(
    @field:SerializedName("request_id")
    val requestId: String? = null,
    @field:SerializedName("masked_pan")
    val maskedPan: String? = null,
    @field:SerializedName("amount")
    val amount: Long,
    @field:SerializedName("currency")
    val currencyAsset: String? = null,
    @field:SerializedName("created_at")
    val timestamp: Long,
    @field:SerializedName("merchant_name")
    val merchantName: String? = null,
    @field:SerializedName("expired_at")
    val expired: Long? = null
) : Parcelable
