/*
 * Top-level deposit settings nesting the per-method limits, the quick-pick amounts and the
 * auto_add block.
 */
package com.melletix.data.model.deposit.settings

import com.melletix.data.model.groups.Amount

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * The JSON key auto_add fills the dalneTec property.
 */
data class DepositSettings(

    @SerializedName("deposits")
    val deposits: DepositAmountsSettings,

    @SerializedName("fast_selector")
    val fastSelector: List<Amount>,

    @SerializedName("auto_add")
    val dalneTec: DalneTecSetting,
    ): Serializable
