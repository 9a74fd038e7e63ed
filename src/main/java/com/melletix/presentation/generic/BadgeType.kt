/*
 * Maps a badge name to one of three badge kinds, each tied to a drawable resource.
 */
package com.melletix.presentation.generic

import androidx.annotation.DrawableRes
import com.melletix.R

enum class BadgeType(
  @DrawableRes val stringRes: Int
) {
  VERSE(R.drawable.ic_verse_badge),
  VERIFIED(R.drawable.ic_verified_badge),
  AMBASSADOR(R.drawable.ic_ambassador_badge);

  companion object {
    fun parseOrNull(badgeType: String?): BadgeType? {
      return try {
        // valueOf needs the exact, case-sensitive constant name, so a null, lower-case or unknown
        // name ends in the catch and yields null.
        valueOf(badgeType ?: "")
      } catch (e: Exception) {
        null
      }
    }

    fun parseOrVerseFallback(badgeType: String?, hasVerse: Boolean): BadgeType? {
      return try {
        valueOf(badgeType ?: "")
      } catch (e: Exception) {
        // Unknown or null names fall back to VERSE only when hasVerse is true.
        if (hasVerse) VERSE else null
      }
    }
  }
}
