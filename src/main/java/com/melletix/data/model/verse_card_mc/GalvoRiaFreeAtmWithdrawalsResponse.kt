/*
 * Gson maps the used and allowed counts of free monthly ATM withdrawals into two Ints.
 */
package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName

data class GalvoRiaFreeAtmWithdrawalsResponse(
    @SerializedName("current_monthly_atm_withdrawals") val current: Int,
    @SerializedName("free_monthly_atm_withdrawals") val total: Int
)
