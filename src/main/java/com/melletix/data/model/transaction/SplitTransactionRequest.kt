/*
 * Models a split-transaction request that Gson serialises, with "to" holding the destinations and
 * "paid_by" the payer. A request comes either from the public constructor or from Builder. The
 * constructor takes every value except authKeyId. Each fluent Builder setter returns the builder,
 * and build() passes all thirteen values, authKeyId included, through the private constructor.
 * Fields such as id, asset and message are not declared here and are inherited from
 * BaseTransactionRequest.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.transfer.BankTransferMethod
import com.google.gson.annotations.SerializedName

class SplitTransactionRequest : BaseTransactionRequest {

    /**
     * Nullable despite the 0L default, because either constructor may overwrite it with null, so
     * the field can end up null rather than zero.
     */
    @SerializedName(value = "original_amount")
    var originalAmount: Long? = 0L

    @SerializedName(value = "to")
    var destinations: List<DestinationsTransactionRequest>? = null

    @SerializedName(value = "auth_key_id")
    var authKeyId: String? = null

    @SerializedName(value = "tx_id")
    var txId: String? = null

    @SerializedName(value = "paid_by")
    var payerId: String? = null

    @SerializedName(value = "privacy")
    var privacy: String? = null

    /**
     * Has no authKeyId parameter, so a request made here keeps authKeyId null; the real argument
     * is stored in the inherited isReal.
     */
    constructor(id: String?, originalAmount: Long?, destinations: List<DestinationsTransactionRequest>?, asset: String?, real: Boolean, publicVisibility: Boolean, message: String?, exchangePromise: String?, bankTransferMethod: BankTransferMethod?, txId: String?, payerId: String?, privacy: String?) {
        this.id = id
        this.originalAmount = originalAmount
        this.destinations = destinations
        this.asset = asset
        this.isReal = real
        this.isPublicVisibility = publicVisibility
        this.message = message
        this.exchangePromise = exchangePromise
        this.bankTransferMethod = bankTransferMethod
        this.txId = txId
        this.payerId = payerId
        this.privacy = privacy
    }

    /**
     * Reachable only through Builder.build(), so every builder value lands on the request,
     * including defaults such as the 0L amount and false flags.
     */
    private constructor(builder: Builder) {
        this.id = builder.id
        this.originalAmount = builder.originalAmount
        this.destinations = builder.destinations
        this.asset = builder.asset
        this.isReal = builder.real
        this.isPublicVisibility = builder.publicVisibility
        this.message = builder.message
        this.exchangePromise = builder.exchangePromise
        this.bankTransferMethod = builder.bankTransferMethod
        this.txId = builder.txId
        this.payerId = builder.payerId
        this.privacy = builder.privacy
        this.authKeyId = builder.authKeyId
    }

    class Builder {
        var id: String? = null
        var originalAmount: Long? = 0L
        var destinations: List<DestinationsTransactionRequest>? = null
        var asset: String? = null
        var publicVisibility: Boolean? = false
        var message: String? = null
        /**
         * Starts false, so authKeyId(...) is accepted until real(true) has been called.
         */
        var real = false
        var authKeyId: String? = null
        var exchangePromise: String? = null
        var bankTransferMethod: BankTransferMethod? = null
        var txId: String? = null
        var payerId: String? = null
        var privacy: String? = null

        fun id(id: String?) = apply { this.id = id }

        fun originalAmount(originalAmount: Long?) = apply { this.originalAmount = originalAmount }

        fun destinations(destinations: List<DestinationsTransactionRequest>?) = apply { this.destinations = destinations }

        fun asset(asset: String?) = apply { this.asset = asset }

        fun real(real: Boolean) = apply { this.real = real }

        fun publicVisibility(publicVisibility: Boolean?) = apply { this.publicVisibility = publicVisibility }

        fun message(message: String?) = apply { this.message = message }

        fun exchangePromise(exchangePromise: String?) = apply { this.exchangePromise = exchangePromise }

        fun bankTransferMethod(bankTransferMethod: BankTransferMethod?) = apply { this.bankTransferMethod = bankTransferMethod }

        /**
         * Stores the key only if real is false at the moment of the call, so order matters:
         * real(true).authKeyId("k") leaves authKeyId null, while authKeyId("k").real(true) keeps
         * "k". An ignored call leaves any earlier key in place, and unlike the other setters this
         * one takes a non-null String.
         */
        fun authKeyId(id: String) = apply {
            if (!real)
                authKeyId = id
        }

        fun txId(txId: String?) = apply { this.txId = txId }

        fun payerId(payerId: String?) = apply { this.payerId = payerId }

        fun privacy(privacy: String?) = apply { this.privacy = privacy }

        fun build() = SplitTransactionRequest(this)
    }
}
