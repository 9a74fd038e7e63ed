/*
 * Mutable holder for one balance and whether any wallets exist.
 */
package com.melletix.data.model.multiwallets

import com.melletix.data.model.balance.Balance

data class WalletsState(
    var walletBalance: Balance? = null,
    var hasWallets: Boolean = false
)
