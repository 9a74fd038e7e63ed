/*
 * Body for finishing a deposit: operation id, redirect result map and a provider that defaults to
 * "adyen".
 */
package com.melletix.data.model.credit_cards

import java.util.HashMap
import com.google.gson.annotations.SerializedName

class FinishAdyenDepositRequest(
    @SerializedName(value = "operation_id") val finishId: String,
    @SerializedName(value = "redirect_result") val data: HashMap<String, String>,
    val provider: String = "adyen"
)
