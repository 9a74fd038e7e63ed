/*
 * URLSpan that keeps the default URL handling on tap, then passes the URL to a callback, and draws
 * the link without an underline.
 */
package com.melletix.utils

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

internal class UrlClickSpan(url: String, private val onClickAction: (String) -> Unit) : URLSpan(
    url
) {
    override fun onClick(widget: View) {
        super.onClick(widget)
        onClickAction(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.run { isUnderlineText = false }
    }
}
