package com.melletix.data.model.transaction

import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.groups.Amount

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only amount is required, while card, token and paymentMethod default to null.
 */
data class Charge(
        @c_2("amount") var amount: Amount,
        @c_2("card") var card: Card? = null,
        @c_2("token") var token: String? = null,
        @c_2("payment_method") var paymentMethod: String? = null
)
