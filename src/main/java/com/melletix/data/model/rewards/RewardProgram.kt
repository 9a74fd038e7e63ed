/*
 * Carries one reward program read by Gson and turns its reward into display text. getRewardText
 * chooses the form through isDirectCashback: a zero balanceForReward value yields returnPercentage
 * with a percent sign, and any other value formats the balance as money. Amounts count hundredths
 * of a unit and are divided by 100 before formatting.
 */
package com.melletix.data.model.rewards

import com.melletix.data.model.balance.TxBalance
import java.text.NumberFormat
import java.util.Currency
import com.google.gson.annotations.SerializedName
import digest.stripDecimalZeros

data class RewardProgram(
        @SerializedName("id")
        val id: String,
        @SerializedName("balance_for_reward")
        val balanceForReward: TxBalance,
        @SerializedName("return_percentage")
        val returnPercentage: String,
        @SerializedName("max_cashback")
        val maxCashback: TxBalance,
        @SerializedName("min_amount")
        val minAmount: TxBalance,
        @SerializedName("max_hits")
        val maxHits: Int,
        @SerializedName("min_recurrence_days")
        val minRecurrenceDays: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("logo_url")
        val logoUrl: String,
        @SerializedName("category")
        val category: String,
        @SerializedName("approved_at")
        val approvedAt: Long,
        @SerializedName("website")
        val websiteUrl: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("pause_at")
        val pauseAt: Long? = null,
        @SerializedName("country")
        val countryCode: String,
        @SerializedName("version_id")
        val versionId: Int,
        @SerializedName("is_new")
        val isNew: Boolean = false,
        @SerializedName("has_reward_pending")
        val hasRewardPending: Boolean,
        @SerializedName("expires_soon")
        val expiresSoon: Boolean? = null
) {
    /**
     * Currency.getInstance throws IllegalArgumentException when asset is not a known ISO 4217
     * code, and getFormattedAmount relies on that to choose its fallback.
     */
    private fun getCurrencyFromAsset(asset: String): Currency {
        return Currency.getInstance(asset)
    }

    fun getFormattedAmount(amount: Long, asset: String): String {
        val formatter = NumberFormat.getCurrencyInstance()
        // Fraction digits are dropped, so 12345 becomes 123.45 and then prints rounded to a whole
        // unit, for example $123 in a US locale.
        formatter.maximumFractionDigits = 0
        try {
            // If the currency lookup fails, the fallback keeps the decimals and appends the raw
            // asset, so 12345 with asset XYZ gives 123.45XYZ.
            formatter.currency = getCurrencyFromAsset(asset)
        } catch (e: Exception) {
            // Unknown currency code: plain amount followed by the asset
            return (amount / 100L.toFloat()).toString() + asset
        }

        // Format the amount based on the currency
        return formatter.format((amount / 100L.toFloat()).toDouble())
    }

    val rewardAmountString: String
        get() {
            return getFormattedAmount(
                    balanceForReward.value,
                    balanceForReward.currencySymbol
            )
        }

    val rewardPercentageString: String
        get() {
            return returnPercentage.stripDecimalZeros() + "%"
        }

    fun isDirectCashback(): Boolean {
        // Zero is the only test for direct cashback, so any other value, including a negative one,
        // selects the amount text.
        return balanceForReward.value == 0L
    }

    fun getRewardText(): String {
        return if (isDirectCashback()) rewardPercentageString else rewardAmountString
    }
}
