/*
 * Describes a dialog's positive button: its label, an optional click action, and a theme colour
 * attribute defaulting to colorAccent.
 */
package com.melletix.utils

import androidx.annotation.AttrRes
import com.melletix.R

data class DialogPositiveButton(val text: String, val onclick: (() -> Unit)? = null, @AttrRes val color: Int = R.attr.colorAccent) {
    companion object
}
