package app.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melletix.R
import com.melletix.data.model.FormatType
import com.melletix.data.model.TextFormat
import com.melletix.utils.FormatLinkSpan

/**
 * The receiver may be null, in which case the call does nothing. With a null receiver the default
 * size is 0.
 */
fun TextView?.setCompoundEndDrawable(res: Int, size: Int = this?.context?.resources?.getDimensionPixelSize(R.dimen.spinner_icon_size_small) ?: 0, padding: Int = 0, tint: Int? = null) {
    if (this == null) return
    val icon = ContextCompat.getDrawable(context, res) ?: return
    val tintedIcon = icon.tintWith(context, tint)
    // setCompoundDrawables uses the drawable's bounds as given, so they must be set first. The
    // same size is used for width and height.
    tintedIcon.setBounds(0, 0, size, size)
    // Slots are left, top, right, bottom. The current left drawable (index 0) is kept, and top
    // and bottom are cleared.
    setCompoundDrawables(compoundDrawables[0], null, tintedIcon, null)
    compoundDrawablePadding = padding
}

fun TextView.setLinkSpan(combinedText: String, clickablePart: String, onLink: (label: String, value: String) -> Unit) {
    val ss = SpannableString(combinedText)
    // Only the first occurrence of clickablePart gets the link. If it is absent, the text is shown
    // with no span.
    val startPos = combinedText.indexOf(clickablePart)
    if (startPos != -1) {
        val endPos = startPos + clickablePart.length
        val formatLinkSpan = FormatLinkSpan(context, onLink, TextFormat(combinedText, FormatType.VERSE.name, "/ifemptywontletclick"))
        ss.setSpan(formatLinkSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = ss
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView?.setTextOrHide(text: String?) {
    // Whitespace-only text hides the view, the same as null.
    if (text == null || text.isBlank()) {
        hide()
    } else {
        this?.text = text
        show()
    }
}

/**
 * Shows the title, its subtitle part (when there is one) in bold.
 */
fun TextView.setTitleAndSubtitle(title: String, subtitle: String?) {
    setTextWithBoldPart(title, subtitle)
}

fun TextView.setTextWithBoldPart(combinedText: String, boldPart: String?) {
    visibility = View.VISIBLE // Ensure the TextView is visible

    if (boldPart == null || boldPart.isBlank()) {
        // If there's no bold part or it's blank, set the text normally
        this.text = combinedText
    } else {
        val spannableString = SpannableStringBuilder(combinedText)
        // Only the first occurrence is bolded. A missing boldPart falls back to plain text below.
        val startIndex = combinedText.indexOf(boldPart)

        if (startIndex != -1) {
            val endIndex = startIndex + boldPart.length
            val boldSpan = StyleSpan(Typeface.BOLD)

            // Apply the bold style only to the boldPart of the combinedText
            spannableString.setSpan(
                boldSpan,
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Set the formatted spannable text to the TextView
            this.text = spannableString
            this.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // If boldPart is not found in combinedText, simply set the combinedText
            this.text = combinedText
        }
    }
}

/**
 * Sets the start and end drawables (a null resource leaves the slot empty), each tinted with the
 * theme colour attribute tint, with padding between drawable and text.
 */
fun TextView.setDrawables(start: Int? = null, end: Int? = null, padding: Int = 0, tint: Int? = null) {
    val icons = listOf(start, end).map { res -> res?.let { ContextCompat.getDrawable(context, it)?.tintWith(context, tint) } }
    setCompoundDrawablesRelativeWithIntrinsicBounds(icons[0], null, icons[1], null)
    compoundDrawablePadding = padding
}

/**
 * Shows drawableRes at the start of the text, drawablePadding pixels from it.
 */
fun TextView.setTextDrawable(drawableRes: Int, drawablePadding: Int = 0) =
    setDrawables(start = drawableRes, padding = drawablePadding)
