/*
 * Pairs an amount before and after exchange with an optional rate.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.groups.Amount

data class TransferExchange(
    var amountToExchange: Amount,
    var exchangedAmount: Amount,
    var rate: Double?
)
