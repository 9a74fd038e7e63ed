package com.melletix.data.model.credit_cards

import java.util.HashMap

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so the class also gets a no-argument constructor.
 */
data class CardConfirm3DSecureRequest(
    @c_2("finish_id") var finishId: String? = null,
    @c_2("provider") var provider: String? = null,
    @c_2("redirect_result") val data: HashMap<String, String>? = null
)
