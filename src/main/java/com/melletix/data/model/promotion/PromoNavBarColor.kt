package com.melletix.data.model.promotion

import kc.c_2

/**
 * PromotionResponse.navBarColor is null when no scheme is set.
 */
enum class PromoNavBarColor {
    @c_2("white")
    WHITE,
    @c_2("blue")
    BLUE
}
