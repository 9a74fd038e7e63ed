package com.melletix.data.model.transaction

import com.melletix.data.model.transfer.BankTransferMethod

import com.google.gson.annotations.SerializedName as c_2

abstract class BaseTransactionRequest(
        @c_2("id")
        var id: String?,
        @c_2("amount")
        var amount: Long?,
        @c_2("asset")
        var asset: String?,
        @c_2("real")
        var isReal: Boolean,
        publicVisibility: Boolean,
        @c_2("message")
        var message: String?,
        @c_2("exchange_promise")
        var exchangePromise: String?,
        @c_2("bank_transfer_method")
        var bankTransferMethod: BankTransferMethod?,
        @c_2("charge_transfer_method")
        var chargeTransferMethod: BankTransferMethod?) {

        /**
         * Nullable, unlike isReal, so it can be set to null after the object is built.
         */
        @c_2("is_public")
        var isPublicVisibility: Boolean? = publicVisibility

        /**
         * The no-arg form uses empty strings and a zero amount, is not real, is publicly visible,
         * and has no transfer methods.
         */
        constructor() : this("", 0, "", false, true, "", "", null, null)
}
