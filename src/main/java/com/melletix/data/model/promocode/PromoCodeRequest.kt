/*
 * Request body holding a promo code; code defaults to null.
 */
package com.melletix.data.model.promocode

data class PromoCodeRequest (
    var code: String?= null
)
