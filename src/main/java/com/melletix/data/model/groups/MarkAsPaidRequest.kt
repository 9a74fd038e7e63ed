/*
 * Request naming a debtor and an optional amount for marking a debt as paid.
 */
package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName

data class MarkAsPaidRequest(
    @SerializedName("debtor")
    val debtor: String,

    @SerializedName("amount")
    val amount: Long? = null,
)
