package com.melletix.data.model.rewards

import com.melletix.data.model.balance.TxBalance

import com.google.gson.annotations.SerializedName as c_2

/**
 * Object holding the information of a loyalty card
 */
data class RewardLoyaltyCard(
        @field:c_2("id")
        val id: String,
        @field:c_2("balance")
        val balance: TxBalance,
        @field:c_2("balance_for_reward")
        val balanceForRewards: TxBalance,
        @field:c_2("name")
        val name: String,
        @field:c_2("logo_url")
        val logoUrl: String,
        @field:c_2("program_id")
        val programId: String,
        @field:c_2("category")
        val category: String,
        @field:c_2("pause_at")
        val pauseAt: Long? = null,
        @field:c_2("has_reward_pending")
        val hasRewardPending: Boolean,
        @field:c_2("expires_soon")
        val isExpiringSoon: Boolean? = null
)
