/*
 * Request body naming a destination and an amount, created either through the public constructors
 * or through the nested Builder, whose setters return the builder for chaining.
 */
package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName

open class DestinationsTransactionRequest {

    @SerializedName("amount")
    var amount: Long? = 0

    @SerializedName("destination")
    var destination: String? = null

    constructor(destination: String?, amount: Long?) {
        this.destination = destination
        this.amount = amount
    }
    /**
     * Private, so it is reached only through Builder.build(), copying whatever values the builder
     * holds at that moment.
     */
    private constructor(builder: Builder) {
        destination = builder.destination
        amount = builder.amount
    }

    /**
     * Gives an empty-string destination and amount 0.
     */
    constructor(): this("", 0 )

    class Builder {
        // Starts as null, unlike the empty string the no-arg constructor uses, so build() without
        // destination() yields a null destination.
        var destination: String? = null
        var amount: Long? = 0
        fun destination(destination: String?): Builder {
            this.destination = destination
            return this
        }
        fun amount(amount: Long?): Builder {
            this.amount = amount
            return this
        }
        fun build(): DestinationsTransactionRequest {
            return DestinationsTransactionRequest(this)
        }
    }

}
