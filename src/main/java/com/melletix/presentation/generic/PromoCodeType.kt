/*
 * Parses a promo code type case-insensitively, falling back to PROMOCODE for null or unknown
 * input.
 */
package com.melletix.presentation.generic

enum class PromoCodeType {
  PROMOCODE,
  MGM;

  fun isMgm(): Boolean = this == MGM

  companion object {
    fun parseOrDefault(type: String?): PromoCodeType {
      return try {
        val value = type?.uppercase() ?: ""
        PromoCodeType.valueOf(value)
      } catch (e: Exception) {
        PROMOCODE
      }
    }
  }
}
