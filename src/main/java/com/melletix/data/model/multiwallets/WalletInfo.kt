/*
 * Describes one wallet as Gson reads it from JSON under the listed keys: its balance, currency and
 * default flag, plus an optional alias, IBAN, emoji, soft-delete marks and round-up settings.
 */
package com.melletix.data.model.multiwallets

import com.melletix.data.model.balance.Balance
import com.melletix.data.model.roundup.RoundUpSettingsData

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Java serialization of an instance fails unless its Balance and RoundUpSettingsData values are
 * serializable as well.
 */
data class WalletInfo(
    @SerializedName("id")
    val id: String,

    @SerializedName("balance")
    val balance: Balance,

    @SerializedName("alias")
    val alias: String? = null,

    @SerializedName("created_at")
    val createdAt: Long? = null,

    @SerializedName("is_default_wallet")
    val isDefault: Boolean,

    @SerializedName("currency")
    val currency: String,

    @SerializedName("iban")
    val iban: String? = null,

    @SerializedName("emoji")
    val emoji: String? = null,

    @SerializedName("is_deleted")
    val isDeleted: Boolean = false,

    @SerializedName("deleted_at")
    val deletedAt: Long? = null,

    @SerializedName("round_up")
    val roundUp: RoundUpSettingsData? = null

) : Serializable
