package com.melletix.data.model.credit_cards

import java.util.HashMap
import com.google.gson.annotations.SerializedName as c_2

/**
 * provider defaults to "adyen", so callers only pass the id and data.
 */
class FinishAdyenDepositRequest(
    @c_2(value = "operation_id") val finishId: String,
    @c_2(value = "redirect_result") val data: HashMap<String, String>,
    val provider: String = "adyen"
)
