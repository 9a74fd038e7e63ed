package com.melletix.data.model.promotion

import com.google.gson.annotations.SerializedName as c_2

data class PromotionResponse(
    @c_2("id")
    val id: String,
    @c_2("avatar_image_url")
    val avatarImageUrl: String,
    @c_2("header_image_url")
    val headerImageUrl: String,
    @c_2("caption")
    val caption: String,
    @c_2("title")
    val title: String,
    @c_2("subtitle")
    val subtitle: String,

    /* OPTIONAL */

    @c_2("description")
    val description: String? = "",
    @c_2("rich_description")
    val richDescription: String? = "",
    @c_2("tag")
    val tag: String? = null,
    @c_2("conditions_url")
    val conditionsUrl: String? = null,
    @c_2("actions")
    val actions: List<PromotionAction>? = listOf(),

    @c_2("expires_at")
    var expiresAt: Long? = null,

    @c_2("navigation_bar_color_scheme")
    var navBarColor: PromoNavBarColor? = null,

    @c_2("reward_delivery")
    val rewardDelivery: String? = null
) {
    /**
     * expiresAt is compared in epoch seconds, and null never expires. With expiresAt 1000 and a
     * clock of 1000500 ms (1000 s), the promotion is not yet expired, since the check is strictly
     * less-than.
     */
    fun isExpired(): Boolean {
        return expiresAt != null && expiresAt!! < (System.currentTimeMillis() / 1000)
    }
}
