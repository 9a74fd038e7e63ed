/*
 * Groups the default, minimum and maximum amounts, including the minimum-balance ones, that Gson
 * fills from one JSON object.
 */
package com.melletix.data.model.deposit.settings

import com.melletix.data.model.groups.Amount

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Parsing follows the annotated snake_case keys, so renaming a property leaves the JSON mapping
 * unchanged.
 */
data class DalneTecSetting(

    @SerializedName("default_amount")
    val defaultAmount: Amount,

    @SerializedName("default_min_balance_amount")
    val defaultMinBalanceAmount: Amount,

    @SerializedName("min_amount")
    val minAmount: Amount,

    @SerializedName("max_amount")
    val maxAmount: Amount,

    @SerializedName("min_min_balance_amount")
    val minMinBalanceAmount: Amount,
): Serializable
