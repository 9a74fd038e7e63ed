/*
 * Builds colored rich text for group balance rows from format templates and passes it to the base
 * cell's line setters. Balance text is split so the name fills one slot and the rest of the
 * sentence, with its trailing amount tinted by debt direction, fills the other. Member text tints
 * the name inside the second detail line.
 */
package com.melletix.bluerocket.view.contact

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.ui.theme.CellConstants
import app.ui.theme.ColorAttrs
import app.ui.util.resolveThemeAttribute

class GroupBalanceContactCell @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ContactCell(context, attrs) {

    /**
     * Uses the positive color when the debt is owed back to the user and the negative color
     * otherwise.
     */
    private fun resolveDebtColor(isItDebtToBeReturnedToYou: Boolean): Int =
        if (isItDebtToBeReturnedToYou) {
            ContextCompat.getColor(context, CellConstants.POSITIVE_COLOR_ATTR)
        } else {
            ContextCompat.getColor(context, CellConstants.NEGATIVE_COLOR_ATTR)
        }

    fun setBalanceText(
        textWithPlaceholders: String,
        name: String,
        debtFormatted: String,
        isDebtToBeReturned: Boolean
    ) {
        val full = String.format(textWithPlaceholders, name, debtFormatted)
        val color = resolveDebtColor(isDebtToBeReturned)
        // This assumes the template starts with the name: "%s owes you %s" with "Ann" and "$5"
        // gives " owes you $5", and its last two characters get the span.
        val debtPart = full.substring(name.length, full.length)
        val coloredText = SpannableString(debtPart).apply {
            setSpan(
                ForegroundColorSpan(color),
                debtPart.length - debtFormatted.length, debtPart.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val nameText = SpannableString(name)

        setFirstLine(nameText, coloredText)
    }

    fun setMemberText(
        textWithPlaceholders: String,
        name: String,
        youText: String,
        isMe: Boolean
    ) {
        val finalText = String.format(textWithPlaceholders, name)
        val finalTextWithIsMe = if (isMe) {
            "$finalText ($youText)"
        } else {
            finalText
        }
        val spannable = SpannableString(finalTextWithIsMe).apply {
            // The name must occur in the text, and only its first occurrence is tinted.
            val nameIndexStart = finalTextWithIsMe.indexOf(name)
            setSpan(
                ForegroundColorSpan(
                    context.resolveThemeAttribute(ColorAttrs.HIGHLIGHTED_NAME)
                ),
                nameIndexStart, nameIndexStart + name.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        setSecondLine(spannable)
    }
}
