/*
 * Gson-mapped card summary that joins the available MasterCardGalvoRia cards, the nested plastic
 * summary and the monthly ATM counts; JSON "free_monthly_atm_withdrawals" lands in
 * totalAtmWithdrawals and "current_monthly_atm_withdrawals" in currentAtmWithdrawals.
 */
package com.melletix.data.model.verse_card_mc

import com.melletix.data.model.verse_card.MasterCardGalvoRia

import com.google.gson.annotations.SerializedName

data class GalvoRiaSummaryResponse(
    @SerializedName("available_cards") val availableCards: List<MasterCardGalvoRia>,
    @SerializedName("plastic") val plasticSummary: GalvoRiaPlasticSummaryResponse,
    @SerializedName("current_monthly_atm_withdrawals") val currentAtmWithdrawals: Int,
    @SerializedName("free_monthly_atm_withdrawals") val totalAtmWithdrawals: Int
)
