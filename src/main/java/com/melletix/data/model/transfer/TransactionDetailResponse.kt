package com.melletix.data.model.transfer

import com.google.gson.annotations.SerializedName as c_2

/**
 * transaction is non-null with no default, so it must always be supplied.
 */
data class TransactionDetailResponse (

    @c_2(value = "transaction")
    var transaction: Transaction

)
