/*
 * A request body in which every field is nullable and defaults to null, so callers set only what
 * they need. Gson skips null fields by default when serializing.
 */
package com.melletix.data.model.deposit

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class DalneTecRequest(
    @SerializedName("card_id") val cardId: Long? = null,
    @SerializedName("min_balance_amount") val minBalanceAmount: Long? = null,
    val asset: String? = null,
    val amount: Long? = null,
    val active: Boolean? = null,
) : Serializable
