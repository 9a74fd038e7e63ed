/*
 * Swaps every URLSpan in a spannable for a UrlClickSpan carrying the same url and callback over
 * the same range, and tests strings for non-whitespace content.
 */
package com.melletix.utils

import android.text.Spannable
import android.text.style.URLSpan

fun replaceUrlSpans(spannable: Spannable?, onClickAction: (url: String) -> Unit) {
    spannable?.let {
        val spans = it.getSpans(0, it.length, URLSpan::class.java)
        for (span in spans) {
            val start = it.getSpanStart(span)
            val end = it.getSpanEnd(span)
            it.removeSpan(span)
            val customSpan = UrlClickSpan(span.url, onClickAction)
            it.setSpan(customSpan, start, end, 0)
        }
    }
}

fun isNotBlank(target: String?): Boolean {
    // Null and whitespace-only text both give false.
    return !(target?.trim()?.isEmpty() ?: true)
}
