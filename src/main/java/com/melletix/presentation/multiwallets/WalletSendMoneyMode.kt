/*
 * Names the two directions the wallet selector can run in.
 */
package com.melletix.presentation.multiwallets

enum class WalletSendMoneyMode {
    ADD_MONEY, MOVE_MONEY
}
