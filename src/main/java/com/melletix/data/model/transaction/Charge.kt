/*
 * Describes a charge as a required Amount plus an optional card, token and payment method, each
 * defaulting to null so it may be omitted at construction.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.groups.Amount

import com.google.gson.annotations.SerializedName

data class Charge(
        @SerializedName("amount") var amount: Amount,
        @SerializedName("card") var card: Card? = null,
        @SerializedName("token") var token: String? = null,
        @SerializedName("payment_method") var paymentMethod: String? = null
)
