/*
 * One share of a payment as Gson reads it: the member owed, a Long amount and a currency string.
 */
package com.melletix.data.model.groups

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class PaymentDetailResponse(
    @SerializedName(value = "creditor_member")
    val creditorMember: PaymentMemberResponse,

    @SerializedName(value = "amount")
    val amount: Long,

    @SerializedName(value = "currency")
    val currency: String,

    ) : Serializable
