/*
 * A layout with a title and a subtitle, filled from XML attributes when constructed or later from
 * either strings or string resource ids. Lookups use an id-keyed cache and a safe call, so a
 * setter does nothing if its view is missing. Attributes are applied after inflation, because the
 * setters need the inflated children.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.viewutil.setTextOrHide
import app.res.StyleableAttrIds
import app.res.ViewIds
import com.melletix.R

class VerseInputButton(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    private fun <T : View?> View.findViewCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = this.findViewById(id)
            view?.let { viewCache[id] = it }
        }
        return view as T?
    }

    init {
        inflate(context, R.layout.view_verse_input, this)
        attrs?.let { applyAttributes(context, it) }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        // Index 0 is the title and index 1 the subtitle; getString returns null for an unset
        // attribute, and that null goes straight to setTextOrHide.
        context.obtainStyledAttributes(attrs, StyleableAttrIds.verseInputButton)
            .apply {
                try {
                    setTitle(getString(0))
                    setSubtitle(getString(1))
                } finally {
                    // Recycled in finally, so the TypedArray is released even if a setter throws.
                    recycle()
                }
            }
    }

    fun setTitle(title: String?) {
        findViewCached<AppCompatTextView>(ViewIds.verseTitle)?.setTextOrHide(title)
    }

    fun setSubtitle(title: String?) {
        findViewCached<AppCompatTextView>(ViewIds.verseSubtitle)?.setTextOrHide(title)
    }

    fun setTitle(@StringRes title: Int) {
        // context.getString throws Resources.NotFoundException for an id that does not exist.
        findViewCached<AppCompatTextView>(ViewIds.verseTitle)?.setTextOrHide(context.getString(title))
    }

    fun setSubtitle(@StringRes title: Int) {
        findViewCached<AppCompatTextView>(ViewIds.verseSubtitle)?.setTextOrHide(context.getString(title))
    }

}
