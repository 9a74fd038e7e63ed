/*
 * Navigation bar color scheme, parsed by Gson from "white" or "blue".
 */
package com.melletix.data.model.promotion

import com.google.gson.annotations.SerializedName

enum class PromoNavBarColor {
    @SerializedName("white")
    WHITE,
    @SerializedName("blue")
    BLUE
}
