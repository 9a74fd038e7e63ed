/*
 * Abstract holder of the JSON fields shared by transaction request bodies, so only subclass
 * instances are ever created and serialized.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.transfer.BankTransferMethod

import com.google.gson.annotations.SerializedName

abstract class BaseTransactionRequest(
        @SerializedName("id")
        var id: String?,
        @SerializedName("amount")
        var amount: Long?,
        @SerializedName("asset")
        var asset: String?,
        @SerializedName("real")
        var isReal: Boolean,
        publicVisibility: Boolean,
        @SerializedName("message")
        var message: String?,
        @SerializedName("exchange_promise")
        var exchangePromise: String?,
        @SerializedName("bank_transfer_method")
        var bankTransferMethod: BankTransferMethod?,
        @SerializedName("charge_transfer_method")
        var chargeTransferMethod: BankTransferMethod?) {

        /**
         * publicVisibility is a bare constructor parameter, not a property: it only seeds this
         * nullable field, which Gson writes as is_public and which may later be set to null.
         */
        @SerializedName("is_public")
        var isPublicVisibility: Boolean? = publicVisibility

        /**
         * Defaults to empty strings for id, asset, message and exchange promise, amount 0, not
         * real, public, and no transfer methods.
         */
        constructor() : this("", 0, "", false, true, "", "", null, null)
}
