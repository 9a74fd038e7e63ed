/*
 * Lists the outcomes the deposit error screen can return; the constant's name is stored under
 * ARG_ACTION.
 */
package com.melletix.presentation.transfer.error

enum class DepositErrorActions {
    ADD_CARD,
    RETRY_DEPOSIT,
    TRANSACT_WITH_GPAY,
    CONTACT_US,
    ;

    companion object {
        const val ARG_ACTION = "arg.deposit_error.action"
    }
}
