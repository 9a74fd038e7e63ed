/*
 * ClickableSpan that styles a run of text according to a TextFormat and forwards taps on it. Theme
 * colours are resolved once at construction, falling back to black when there is no Context. The
 * type is read again from the format on every draw. Callers toggle setSelected and must trigger a
 * redraw for the highlight background to change.
 */
package com.melletix.utils

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.bootstrap.NullChecks
import com.melletix.R
import com.melletix.data.model.FormatType
import com.melletix.data.model.TextFormat

internal class FormatLinkSpan(
    context: Context?,
    private val onLink: (String, String) -> Unit,
    private var format: TextFormat
) : ClickableSpan() {
    /**
     * A null type counts as USER; a name that is not a FormatType makes valueOf throw
     * IllegalArgumentException during drawing.
     */
    private val formatType: FormatType
        get() = FormatType.valueOf(format.type ?: FormatType.USER.name)
    private val hexColor: Int = resolveColor(context, R.attr.darkColor)
    private val hexAccentColor: Int = resolveColor(context, R.attr.colorAccent)
    private val hexHighlightColor: Int = resolveColor(context, R.attr.selectionHighlight)
    private val hexRedColor = resolveColor(context, R.attr.redColor)
    private val hexGreenColor = resolveColor(context, R.attr.greenColor)
    private var selected = false

    private fun resolveColor(context: Context?, res: Int): Int {
        return if (context != null) ViewUtils.getThemeColor(context, res) else Color.BLACK
    }

    fun hasDeeplink(): Boolean {
        return !format.deeplink.isNullOrBlank()
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun onClick(widget: View) {
        // Taps do nothing unless the deeplink is non-blank; otherwise the deeplink and text are
        // handed, together with onLink, to NullChecks.ifNotNull.
        if (hasDeeplink()) NullChecks.ifNotNull(format!!.deeplink, format!!.text, onLink)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.isUnderlineText = false
        // The underline is removed for every type, and types not named in any branch keep the link
        // colour set by super.
        if (formatType == FormatType.USER || formatType == FormatType.WALLET || formatType == FormatType.MERCHANT || formatType == FormatType.GROUP || formatType == FormatType.HIGHLIGHT) {
            textPaint.color = hexColor
            textPaint.bgColor = if (selected) hexHighlightColor else 0
            textPaint.isFakeBoldText = true
        } else if (formatType == FormatType.VERSE || formatType === FormatType.HASHTAG || formatType === FormatType.EVENT) {
            textPaint.color = hexAccentColor
            textPaint.bgColor = if (selected) hexHighlightColor else 0
        } else if (formatType === FormatType.RED) {
            textPaint.color = hexRedColor
        } else if (formatType === FormatType.GREEN) {
            textPaint.color = hexGreenColor
        }
    }
}
