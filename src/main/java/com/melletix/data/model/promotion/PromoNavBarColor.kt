package com.melletix.data.model.promotion

import com.google.gson.annotations.SerializedName as c_2

/**
 * PromotionResponse.navBarColor is null when no scheme is set.
 */
enum class PromoNavBarColor {
    @c_2("white")
    WHITE,
    @c_2("blue")
    BLUE
}
