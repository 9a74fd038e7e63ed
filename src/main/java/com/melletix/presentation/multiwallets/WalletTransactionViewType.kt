/*
 * Three view kinds, and the empty companion allows extensions on it.
 */
package com.melletix.presentation.multiwallets

enum class WalletTransactionViewType {
    UNKNOWN, TRANSACTION, HEADER;

    companion object
}
