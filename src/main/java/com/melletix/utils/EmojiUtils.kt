/*
 * Reads two fixed sets of seven emoji strings from resources and checks whether typed text is a
 * short run made only of emojis.
 */
package com.melletix.utils

import android.content.Context
import com.melletix.R
import com.vdurmont.emoji.EmojiManager
import com.vdurmont.emoji.EmojiParser

fun getEmojiList(context: Context): List<String> {
    return listOf(
        context.getString(R.string.emoji_1),
        context.getString(R.string.emoji_2),
        context.getString(R.string.emoji_3),
        context.getString(R.string.emoji_4),
        context.getString(R.string.emoji_5),
        context.getString(R.string.emoji_6),
        context.getString(R.string.emoji_7)
    )
}

fun getWalletEmojiList(context: Context): List<String> {
    return listOf(
        context.getString(R.string.emoji_wallets_1),
        context.getString(R.string.emoji_wallets_2),
        context.getString(R.string.emoji_wallets_3),
        context.getString(R.string.emoji_wallets_4),
        context.getString(R.string.emoji_wallets_5),
        context.getString(R.string.emoji_wallets_6),
        context.getString(R.string.emoji_wallets_7)
    )
}

fun CharSequence?.isValidEmojiInput(): Boolean {
    return this?.toString()?.run {
        // Null yields false through the elvis operator, and blank text fails before the emoji
        // library is consulted.
        !isBlank() && isWithinEmojiLimit(4)
    } ?: false
}

private fun String.isWithinEmojiLimit(maxCount: Int): Boolean {
    val emojiCount = EmojiParser.extractEmojis(this).size
    // Both checks must pass: text with any non-emoji character fails, and so does text with more
    // than maxCount emojis, e.g. five when the limit is 4.
    return EmojiManager.isOnlyEmojis(this) && emojiCount in 1..maxCount
}
