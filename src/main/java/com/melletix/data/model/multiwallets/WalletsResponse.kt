/*
 * Wraps the wallet list with the overall balance and the summed subwallet balance.
 */
package com.melletix.data.model.multiwallets

import com.melletix.data.model.balance.Balance

import com.google.gson.annotations.SerializedName

data class WalletsResponse(
    @SerializedName("total_balance")
    val totalBalance: Balance,

    @SerializedName("subwallets_balance")
    val subwalletsBalance: Balance,

    @SerializedName("wallets")
    val wallets: List<WalletInfo>
) {
    /**
     * True only from two wallets up, so a single wallet or an empty list gives false.
     */
    fun hasSubwallets(): Boolean = wallets.size > 1
}
