/*
 * Holds one rewards program as Gson reads it from snake_case JSON keys, and turns its balances and
 * return percentage into display text. rewardText chooses which text to show. rewardAmountString
 * and getFormattedAmount format a balance. The nested Eligibility enum reads where the program
 * applies, and getFromString maps a plain string to one of its constants.
 */
package com.melletix.data.model.rewards

import com.google.gson.annotations.SerializedName
import com.melletix.data.model.balance.TxBalance

import digest.stripDecimalZeros

import java.text.NumberFormat
import java.util.Currency

data class RewardsProgramDetail (
    @SerializedName("id") val id: String,
    @SerializedName("balance") val balance: TxBalance,
    @SerializedName("balance_for_reward") val balanceForRewards: TxBalance,
    @SerializedName("return_percentage") val returnPercentage: String,
    @SerializedName("max_cashback") val maxCashback: TxBalance,
    @SerializedName("max_hits") val maxHits: Int = 0,
    @SerializedName("min_recurrence_days") val minRecurrenceDays: Int = 0,
    @SerializedName("name") val name: String,
    @SerializedName("logo_url") val logoUrl: String,
    @SerializedName("category") val category: String,
    @SerializedName("approved_at") val approvedAt: String,
    @SerializedName("website") val website: String? = null,
    @SerializedName("description") val description: String,
    @SerializedName("pause_at") val pauseAt: Long? = null,
    @SerializedName("country") val country: String,
    @SerializedName("version_id") val versionId: Int,
    @SerializedName("is_direct_cashback") val isDirectCashback: Boolean,
    @SerializedName("has_reward_pending") val hasRewardPending: Boolean,
    @SerializedName("expires_soon") val expiresSoon: Boolean? = null,
    @SerializedName("is_new") val isNew: Boolean,
    @SerializedName("min_amount") val minAmount: TxBalance,
    @SerializedName("eligibility") val eligibility: Eligibility = Eligibility.UNKNOWN,
    @SerializedName("limited_eligible_locations") val eligibleLocations: Int
) {

    /**
     * Currency.getInstance throws for anything that is not a known ISO 4217 code, including null,
     * and getFormattedAmount relies on that throw to pick its fallback.
     */
    private fun getCurrencyFromAsset(asset: String?): Currency = Currency.getInstance(asset)

    // Amount is in minor units; an asset that is not a known currency code is appended as plain text
    fun getFormattedAmount(amount: Long, asset: String?): String {
        val currencyFormat = NumberFormat.getCurrencyInstance()
        // Zero fraction digits with the default half-even rounding: 1999 minor units gives 19.99,
        // shown as $20 in a US locale, and 1250 gives 12.5, shown as $12.
        currencyFormat.maximumFractionDigits = 0
        try {
            currencyFormat.currency = getCurrencyFromAsset(asset)
        } catch (e: Exception) {
            // The fallback keeps the fraction: 1250 with asset "PTS" gives "12.5PTS".
            return "${amount/100F}$asset"
        }
        return currencyFormat.format((amount/100F).toDouble())
    }

    /**
     * Passes the currencySymbol field as the asset, so it must hold a currency code for the
     * formatted branch to run.
     */
    val rewardAmountString: String get() =
        getFormattedAmount(balanceForRewards.value, balanceForRewards.currencySymbol)

    val rewardPercentageString: String get() = "${returnPercentage.stripDecimalZeros()}%"

    /**
     * Direct cashback programs show the percentage; the others show the formatted
     * balanceForRewards amount.
     */
    val rewardText: String get() =
        if (isDirectCashback) rewardPercentageString else rewardAmountString

    enum class Eligibility {
        UNKNOWN,
        @SerializedName("online_only")
        ONLINE_ONLY,
        @SerializedName("offline_only")
        OFFLINE_ONLY,
        @SerializedName("both")
        BOTH;

        companion object {
            fun getFromString(name: String?): Eligibility {
                // Matches constant names, not the serialized strings, but these differ only in
                // case, so "online_only" still gives ONLINE_ONLY; null or unmatched input gives
                // UNKNOWN.
                return values().find { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }
}
