/*
 * String helpers for URLs, spacing, decoding, HTML and locale spans, plus two that show text in a
 * toast or copy it to the clipboard. Each function stands alone and none share state.
 */
package app.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LocaleSpan
import android.widget.Toast
import com.melletix.R
import java.net.URLDecoder
import java.util.Locale

/**
 * Appends rather than replaces, so a parameter already in the URL with the same name ends up there
 * twice.
 */
fun String.withQueryParam(paramName: String, paramValue: String): String = Uri.parse(this)
    .buildUpon()
    .appendQueryParameter(paramName, paramValue)
    .toString()

fun String?.normalizeSpaces(): String? {
    when {
        this == null -> return null
        this.isBlank() -> return ""
        else -> {
            val result = StringBuilder()
            // Splits on single spaces only, so runs of spaces leave blank tokens that are skipped:
            // "a   b" becomes "a b".
            val tokens = this.split(" ")
            tokens.forEach {
                if (!it.isBlank()) {
                    result.append(it).append(" ")
                }
            }
            // Trimming drops the space appended after the last kept token.
            return result.toString().trim()
        }
    }
}

/**
 * Null gives an empty string; a malformed percent escape makes the decoder throw
 * IllegalArgumentException.
 */
fun String?.urlDecoded() = if (this == null) "" else URLDecoder.decode(this, "UTF-8")

/**
 * Gives null instead of -1 when the value is absent.
 */
fun String.indexOfOrNull(value: String) = if (this.contains(value)) this.indexOf(value) else null

fun String?.ifNotBlank(action: (text: String) -> Unit) {
    if (!isNullOrBlank()) {
        action.invoke(this)
    }
}

fun String.hasNumericValue() = this.toDoubleOrNull() != null

fun String.nullIfEmpty() = if (isEmpty()) null else this

fun String.toSpanned(): Spanned {
    // Legacy mode on API 24 and up keeps the output of the older single-argument call used below
    // it.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun String.toLocaleSpannable(): SpannableString {
    return SpannableString(this).also {
        // Spans the text from 0 to its full length, so every character is rendered with English
        // locale rules.
        it.setSpan(LocaleSpan(Locale.ENGLISH), 0, it.length, 0)
    }
}

/**
 * Returns a string containing only digits
 */
fun String.digitsOnly() = this.filter { it.isDigit() }

/**
 * Returns the digits and the separators of a formatted number, without its symbol or spaces:
 * "€1,234.50" becomes "1,234.50"
 */
fun String.digits() = this.filter { it.isDigit() || it == '.' || it == ',' }

/**
 * Returns a string without any whitespace
 */
fun String.removeWhitespace() = this.filterNot { it.isWhitespace() }

fun String.showToast(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}

fun String.copyToClipboard(context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The app name is used as the clip's label, and the confirmation toast shows after the copy.
    val clip = ClipData.newPlainText(context.getString(R.string.app_name), this)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(context, R.string.feedback_copied_clipboard, Toast.LENGTH_SHORT).show()
}
