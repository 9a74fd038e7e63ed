package com.melletix.data.model.groups

import com.google.gson.annotations.SerializedName as c_2

/**
 * debtor must always be given, while amount defaults to null when omitted.
 */
data class MarkAsPaidRequest(
    @c_2("debtor")
    val debtor: String,

    @c_2("amount")
    val amount: Long? = null,
)
