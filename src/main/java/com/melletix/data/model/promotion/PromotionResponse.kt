/*
 * Gson model of a promotion with required text and image URLs plus optional fields; isExpired
 * checks the expiry timestamp.
 */
package com.melletix.data.model.promotion

import com.google.gson.annotations.SerializedName

data class PromotionResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("avatar_image_url")
    val avatarImageUrl: String,
    @SerializedName("header_image_url")
    val headerImageUrl: String,
    @SerializedName("caption")
    val caption: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,

    /* OPTIONAL */

    @SerializedName("description")
    val description: String? = "",
    @SerializedName("rich_description")
    val richDescription: String? = "",
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("conditions_url")
    val conditionsUrl: String? = null,
    @SerializedName("actions")
    val actions: List<PromotionAction>? = listOf(),

    @SerializedName("expires_at")
    var expiresAt: Long? = null,

    @SerializedName("navigation_bar_color_scheme")
    var navBarColor: PromoNavBarColor? = null,

    @SerializedName("reward_delivery")
    val rewardDelivery: String? = null
) {
    /**
     * expiresAt is in Unix seconds, so the current millis are divided by 1000, and a null
     * expiresAt is never expired. For example, expiresAt 1000 with a clock of 1,000,500 ms gives
     * 1000 < 1000, which is false, so the promotion expires only after that second passes.
     */
    fun isExpired(): Boolean {
        return expiresAt != null && expiresAt!! < (System.currentTimeMillis() / 1000)
    }
}
