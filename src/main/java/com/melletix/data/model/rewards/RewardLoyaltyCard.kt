package com.melletix.data.model.rewards

import com.melletix.data.model.balance.TxBalance

import com.google.gson.annotations.SerializedName

/**
 * Object holding the information of a loyalty card
 */
data class RewardLoyaltyCard(
        @field:SerializedName("id")
        val id: String,
        @field:SerializedName("balance")
        val balance: TxBalance,
        @field:SerializedName("balance_for_reward")
        val balanceForRewards: TxBalance,
        @field:SerializedName("name")
        val name: String,
        @field:SerializedName("logo_url")
        val logoUrl: String,
        @field:SerializedName("program_id")
        val programId: String,
        @field:SerializedName("category")
        val category: String,
        @field:SerializedName("pause_at")
        val pauseAt: Long? = null,
        @field:SerializedName("has_reward_pending")
        val hasRewardPending: Boolean,
        @field:SerializedName("expires_soon")
        val isExpiringSoon: Boolean? = null
)
