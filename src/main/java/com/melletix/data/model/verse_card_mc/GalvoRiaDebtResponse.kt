/*
 * Gson maps the response's total_debt key onto a TxBalance value.
 */
package com.melletix.data.model.verse_card_mc

import com.melletix.data.model.balance.TxBalance

import com.google.gson.annotations.SerializedName

data class GalvoRiaDebtResponse(
    @SerializedName("total_debt") val totalDebt: TxBalance
)
