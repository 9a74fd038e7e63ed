/*
 * Carries deposit limits as min and max pairs: a general pair, then one pair each for card, mbway,
 * Apple Pay and Google Pay, all read by Gson.
 */
package com.melletix.data.model.deposit.settings

import com.melletix.data.model.groups.Amount

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * All ten fields are non-null Amount values with no defaults, so direct construction needs every
 * one; keys map by annotation, such as apple_pay_min_amount to applePayMinAmount.
 */
data class DepositAmountsSettings(

    @SerializedName("min_amount")
    val minAmount: Amount,

    @SerializedName("max_amount")
    val maxAmount: Amount,

    @SerializedName("card_min_amount")
    val cardMinAmount: Amount,

    @SerializedName("card_max_amount")
    val cardMaxAmount: Amount,

    @SerializedName("mbway_min_amount")
    val mbWayMinAmount: Amount,

    @SerializedName("mbway_max_amount")
    val mbWayMaxAmount: Amount,

    @SerializedName("apple_pay_min_amount")
    val applePayMinAmount: Amount,

    @SerializedName("apple_pay_max_amount")
    val applePayMaxAmount: Amount,

    @SerializedName("google_pay_min_amount")
    val googlePayMinAmount: Amount,

    @SerializedName("google_pay_max_amount")
    val googlePayMaxAmount: Amount,

    ) : Serializable
