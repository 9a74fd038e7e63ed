/*
 * A payment from JSON: the payer, an Int total, its currency and a list of creditor shares.
 */
package com.melletix.data.model.groups

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Unannotated amount and currency match JSON keys by name; groupImageURL reads image_url and may
 * be null.
 */
data class PaymentResponse(
    @SerializedName(value = "payer_member")
    val payerMember: PaymentMemberResponse,

    val amount: Int,

    val currency: String,

    @SerializedName(value = "payment_details")
    val paymentDetails: List<PaymentDetailResponse>,

    @SerializedName(value = "created_at")
    val createdAt: Long,

    @SerializedName(value = "image_url")
    val groupImageURL: String?
) : Serializable
