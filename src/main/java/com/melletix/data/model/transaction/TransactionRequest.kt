/*
 * Models a transaction request that Gson serializes under the keys named in the annotations, with
 * the shared fields such as id, amount, asset, flags, message and transfer methods held in
 * BaseTransactionRequest. A request can be made in two ways. The public constructor takes every
 * value as a parameter, stores the subclass ones in its own properties and copies the rest onto
 * the base in init. The Builder gathers values through chainable setters, and build() passes the
 * builder to a private constructor that starts from all defaults and then overwrites them.
 * Equality is decided field by field.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.transfer.BankTransferMethod

import com.google.gson.annotations.SerializedName

/**
 * Defaults here differ from the Builder's: id, to, asset, message, exchangePromise and currency
 * start as empty strings and publicVisibility as null, while the Builder starts them as null and
 * publicVisibility as false.
 */
open class TransactionRequest(
    id: String? = "",
    to: String? = "",
    amount: Long? = 0L,
    asset: String? = "",
    real: Boolean = false,
    publicVisibility: Boolean? = null,
    message: String? = "",
    exchangePromise: String? = "",
    bankTransferMethod: BankTransferMethod? = null,
    chargeTransferMethod: BankTransferMethod? = null,
    fromWalletId: String? = null,
    toWalletId: String? = null,
    instant: Boolean = false,
    feeType: String? = null,
    recurrenceRule: String? = null,
    name: String? = null,
    currency: String? = "",
    authKeyId: String? = null
) : BaseTransactionRequest() {
    @SerializedName("to")
    var to: String? = to

    @SerializedName("currency")
    var currency: String? = currency

    @SerializedName("from_wallet_id")
    var fromWalletId: String? = fromWalletId

    @SerializedName("to_wallet_id")
    var toWalletId: String? = toWalletId

    @SerializedName("is_instant")
    var instant: Boolean = instant

    @SerializedName("fee_type")
    var feeType: String? = feeType

    @SerializedName("auth_key_id")
    var authKeyId: String? = authKeyId

    /**
     * Sent under the key rrule; only the public constructor sets it, since the builder path never
     * copies it.
     */
    @SerializedName("rrule")
    var recurrenceRule: String? = recurrenceRule

    @SerializedName("name")
    var name: String? = name

    /**
     * Runs after the property initializers above, so on the builder path the this() call first
     * writes the default base values here, and the private constructor body then overwrites them.
     */
    init {
        // Fields declared in the base request
        this.id = id
        this.amount = amount
        this.asset = asset
        this.isReal = real
        this.isPublicVisibility = publicVisibility
        this.message = message
        this.exchangePromise = exchangePromise
        this.bankTransferMethod = bankTransferMethod
        this.chargeTransferMethod = chargeTransferMethod
    }

    /**
     * Each setter stores its value and returns this same Builder so calls can be chained; nothing
     * is validated before build().
     */
    class Builder {
        var id: String? = null

        var to: String? = null

        var amount: Long? = 0

        var asset: String? = null

        var real: Boolean = false

        var publicVisibility: Boolean? = false

        var message: String? = null

        var exchangePromise: String? = null

        var bankTransferMethod: BankTransferMethod? = null

        var chargeTransferMethod: BankTransferMethod? = null

        var fromWalletId: String? = null

        var toWalletId: String? = null

        var instant: Boolean = false

        var feeType: String? = null

        var walletAction: String? = null

        var authKeyId: String? = null

        fun id(value: String?): Builder {
            this.id = value
            return this
        }

        fun to(value: String?): Builder {
            this.to = value
            return this
        }

        fun amount(value: Long?): Builder {
            this.amount = value
            return this
        }

        fun asset(value: String?): Builder {
            this.asset = value
            return this
        }

        fun real(value: Boolean): Builder {
            this.real = value
            return this
        }

        // The auth key is only taken for non-real transactions
        fun authKeyId(id: String): Builder {
            // Reads real as it stands at call time, so call order matters: real(true).authKeyId(k)
            // drops k, but authKeyId(k).real(true) keeps it.
            if (!real) {
                authKeyId = id
            }
            return this
        }

        fun publicVisibility(value: Boolean?): Builder {
            publicVisibility = value
            return this
        }

        fun message(value: String?): Builder {
            message = value
            return this
        }

        fun exchangePromise(value: String?): Builder {
            this.exchangePromise = value
            return this
        }

        fun bankTransferMethod(value: BankTransferMethod?): Builder {
            this.bankTransferMethod = value
            return this
        }

        fun chargeTransferMethod(value: BankTransferMethod?): Builder {
            this.chargeTransferMethod = value
            return this
        }

        fun fromWalletId(value: String?): Builder {
            this.fromWalletId = value
            return this
        }

        fun toWalletId(value: String?): Builder {
            this.toWalletId = value
            return this
        }

        fun instant(instant: Boolean): Builder {
            this.instant = instant
            return this
        }

        fun feeType(feeType: String?): Builder {
            this.feeType = feeType
            return this
        }

        fun walletAction(walletAction: String?): Builder {
            this.walletAction = walletAction
            return this
        }

        /**
         * Every call creates a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        fun build(): TransactionRequest {
            return TransactionRequest(this)
        }
    }

    /**
     * Delegates to the primary constructor with all defaults, then copies from the builder;
     * recurrenceRule and name are not copied and keep their null defaults.
     */
    private constructor(builder: Builder) : this() {
        this.id = builder.id
        this.to = builder.to
        this.amount = builder.amount
        this.asset = builder.asset
        // Currency is taken from asset, so after asset("X") both asset and currency hold X.
        this.currency = builder.asset
        this.isReal = builder.real
        this.isPublicVisibility = builder.publicVisibility
        this.message = builder.message
        this.exchangePromise = builder.exchangePromise
        this.bankTransferMethod = builder.bankTransferMethod
        this.chargeTransferMethod = builder.chargeTransferMethod
        this.fromWalletId = builder.fromWalletId
        this.toWalletId = builder.toWalletId
        this.instant = builder.instant
        this.feeType = builder.feeType
        // Null whenever authKeyId() was called after real(true), or was never called.
        this.authKeyId = builder.authKeyId
    }

    /**
     * Checks identity first, then the exact runtime class, so an instance of a subclass never
     * equals a plain TransactionRequest; after that, the first field that differs returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TransactionRequest

        if (id != other.id) return false
        if (to != other.to) return false
        // Amount is a nullable Long, so != compares values, and null matches only null.
        if (amount != other.amount) return false
        if (asset != other.asset) return false
        if (isReal != other.isReal) return false
        if (isPublicVisibility != other.isPublicVisibility) return false
        if (message != other.message) return false
        if (exchangePromise != other.exchangePromise) return false
        if (bankTransferMethod != other.bankTransferMethod
        ) return false
        if (chargeTransferMethod != other.chargeTransferMethod
        ) return false
        if (fromWalletId != other.fromWalletId) return false
        if (toWalletId != other.toWalletId) return false
        if (instant != other.instant) return false
        if (feeType != other.feeType) return false
        if (recurrenceRule != other.recurrenceRule) return false

        return true
    }
}
