/*
 * Turns string resources and marked-up message text into styled Spannables. buildFormattedText
 * fills the %n$s placeholders of a resource string and bolds the first argument. toSpannable runs
 * applyFormats, which replaces each marker-delimited key found in the format map with that
 * format's text. The replaced text is then either rewritten as a timestamp or covered by a link
 * span, and the scan restarts after each replacement. removeMarkers finally deletes any marker
 * characters left over.
 */
package com.melletix.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import app.analytics.CrashReporter
import com.melletix.application.AndroidApplication
import com.melletix.data.model.FormatType
import com.melletix.data.model.FormattedText
import com.melletix.data.model.TextFormat
import kotlin.math.max

class SpannedTextFormatter(
    private val context: Context?,
    private val onLink: (String, String) -> Unit = { _, _ -> },
) {

    fun buildFormattedText(textId: Int, vararg args: String) : SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // Without a context the builder comes back empty.
        context?.let {
            val string = it.getString(textId)
            if (args.isEmpty()) {
                builder.append(it.getString(textId))
            } else {
                // Step #1: Build the %1$s style directives that the string is split on
                val directives = Array(args.size) { "" }
                for (index in args.indices) {
                    directives[index] = "it = $index"
                }
                for (index in args.indices) {
                    directives[index] = "%${index + 1}\$s"
                }

                // Step #2: Split substituted string based on directive
                val pieces = string.split(*directives)

                // Step #3: insert parts of string and placeholder to make a spannable string
                var index = 0
                // Example: "Hi %1$s, you have %2$s" with args A and 3 splits into "Hi ", ", you
                // have " and ""; the loop appends them with A in bold and 3 plain.
                for (value in args) {
                    if (index == 0) {
                        builder.append(pieces[index])
                        val start = builder.length
                        builder.append(value)
                        builder.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        builder.append(pieces[index])
                        builder.append(value)
                    }
                    ++index
                }
                // Appends the text after the last placeholder; getOrElse yields empty when the
                // split produced no such piece.
                builder.append(pieces.getOrElse(index) { "" })
            }
        }
        return builder
    }

    fun toSpannable(formattedText: FormattedText?) : Spannable {
        var spannable = SpannableStringBuilder(formattedText?.text.orEmpty())
        // If anything throws, the message is logged and the builder is returned as far as it got,
        // without removeMarkers having run.
        try {
            spannable = applyFormats(spannableValue = spannable, formats = formattedText?.format)
            removeMarkers(spannable)
        } catch (e: Exception) {
            // Formatting errors are logged instead of thrown
            CrashReporter.logMessage("${e.message}***** format **** :$formattedText")
        }
        return spannable
    }

    private fun applyFormats(spannableValue: SpannableStringBuilder, formats: HashMap<String, TextFormat>?) : SpannableStringBuilder {
        var startSymbol = -1
        var spannable = spannableValue
        for (index in spannable.indices) {
            val it = spannable[index]
            // A later start marker overrides an earlier one, so an end marker pairs with the
            // nearest start before it.
            if (it == SYNTAX_FORMAT_START) {
                startSymbol = index
            } else if (it == SYNTAX_FORMAT_END && startSymbol != -1) {
                // The substring begins on the start marker itself; since that character is below
                // space, trim drops it along with surrounding blanks, leaving just the key.
                val key = spannable.toString().substring(max(0, startSymbol), index).trim { char -> char <= ' ' }
                // A key missing from the map leaves its run in place; removeMarkers later strips
                // the marker characters so the key text shows plainly.
                val currentFormat = formats?.get(key)
                currentFormat?.let {
                    val replacement = it.text.orEmpty()
                    // The whole run, both markers included, is replaced by the format's text.
                    spannable = spannable.replace(startSymbol, index + 1, replacement)
                    // indexOf from the old start finds where the replacement landed; an empty
                    // replacement yields startSymbol itself.
                    val start = spannable.toString().indexOf(replacement, startSymbol)
                    val end = start + replacement.length
                    applyFormat(spannable, it, start, end)
                    // Apply the rest formats recursively since indexes have been modified
                    return applyFormats(spannable, formats)
                }
            }
        }
        return spannable
    }

    private fun removeMarkers(spannable: SpannableStringBuilder) {
        val toDelete = spannable.indices.filter { spannable[it] == SYNTAX_FORMAT_START || spannable[it] == SYNTAX_FORMAT_END }
        // Delete from the end so the remaining indexes stay valid
        toDelete.asReversed().forEach { indexToDelete ->
            spannable.delete(indexToDelete, indexToDelete + 1)
        }
    }

    private fun applyFormat(spannable: SpannableStringBuilder, currentFormat: TextFormat, start: Int, end: Int) {
        if(start == -1) return
        // A null type counts as USER and takes the link branch; a name FormatType does not define
        // makes valueOf throw, which toSpannable catches.
        when(FormatType.valueOf(currentFormat.type ?: FormatType.USER.name)) {
            FormatType.TIMESTAMP -> insertTimestamp(spannable, start, end)
            else -> applyLinkSpan(spannable, start, end, currentFormat)
        }
    }

    private fun insertTimestamp(spannable: SpannableStringBuilder, startTimeStamp: Int, endTimeStamp: Int) {
        val length =  endTimeStamp - startTimeStamp
        val output = CharArray(length)
        // The covered digits are read out first; text such as "90" becomes 90000 ms, while
        // non-numeric text makes toLong throw before the delete, so it stays as written.
        spannable.getChars(startTimeStamp, endTimeStamp, output, 0)
        try {
            // Message has timestamps in sec precision while we want to convert it to milliseconds
            val timestamp = String(output).toLong() * 1000

            // Remove timestamp value and insert human-readable
            spannable.delete(startTimeStamp, endTimeStamp)
            val applicationContext = AndroidApplication.getInstance().applicationContext
            spannable.insert(startTimeStamp, formatTimestamp(applicationContext, timestamp))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyLinkSpan(spannable: SpannableStringBuilder, start: Int, end: Int, currentFormat: TextFormat) {
        // coerceAtLeast keeps both span bounds non-negative.
        val span = FormatLinkSpan(context, onLink, currentFormat)
        spannable.setSpan(span,
            start.coerceAtLeast(minimumValue = 0),
            end.coerceAtLeast(minimumValue = 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        /**
         * Control characters that open and close a formatted run in message text.
         */
        private const val SYNTAX_FORMAT_START = '\u0014'
        private const val SYNTAX_FORMAT_END = '\u0010'
    }
}
