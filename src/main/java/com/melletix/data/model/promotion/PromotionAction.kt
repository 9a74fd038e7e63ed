package com.melletix.data.model.promotion

import com.google.gson.annotations.SerializedName as c_2

/**
 * Neither field has a default, so title and url must both be supplied.
 */
data class PromotionAction(
    @c_2("title")
    val title: String,
    @c_2("url")
    val url: String
)
