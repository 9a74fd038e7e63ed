package com.melletix.data.model.multiwallets

import com.melletix.data.model.balance.Balance
import com.melletix.data.model.roundup.RoundUpSettingsData

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Java serialization of this class only succeeds if Balance and RoundUpSettingsData are
 * Serializable too. The id, balance, isDefault and currency fields have no defaults; the rest
 * default to null or false.
 */
data class WalletInfo(
    @JsonName("id")
    val id: String,

    @JsonName("balance")
    val balance: Balance,

    @JsonName("alias")
    val alias: String? = null,

    @JsonName("created_at")
    val createdAt: Long? = null,

    @JsonName("is_default_wallet")
    val isDefault: Boolean,

    @JsonName("currency")
    val currency: String,

    @JsonName("iban")
    val iban: String? = null,

    @JsonName("emoji")
    val emoji: String? = null,

    @JsonName("is_deleted")
    val isDeleted: Boolean = false,

    @JsonName("deleted_at")
    val deletedAt: Long? = null,

    @JsonName("round_up")
    val roundUp: RoundUpSettingsData? = null

) : Serializable
