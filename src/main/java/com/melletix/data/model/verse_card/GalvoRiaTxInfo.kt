package com.melletix.data.model.verse_card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only amount and timestamp are required; created_at maps to timestamp, and expired stays null
 * when absent.
 */
@Parcelize
data class GalvoRiaTxInfo(
    @field:JsonKey("request_id")
    val requestId: String? = null,
    @field:JsonKey("masked_pan")
    val maskedPan: String? = null,
    @field:JsonKey("amount")
    val amount: Long,
    @field:JsonKey("currency")
    val currencyAsset: String? = null,
    @field:JsonKey("created_at")
    val timestamp: Long,
    @field:JsonKey("merchant_name")
    val merchantName: String? = null,
    @field:JsonKey("expired_at")
    val expired: Long? = null
) : Parcelable
