/*
 * A layout with a logo image and a title, set up from XML attributes when constructed and changed
 * later through public setters. init inflates the layout first, and only then reads the
 * attributes, because every setter looks up children that the inflation creates. Lookups go
 * through a map keyed by view id.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.extensions.hide
import app.viewutil.setTextOrHide
import app.extensions.show
import app.res.StyleableAttrIds
import app.res.ViewIds
import com.melletix.R

class TextWithLogoButton(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.view_text_logo_button, this)
        attrs?.let { applyAttributes(context, it) }
    }

    // -1 marks an attribute that was not set in the layout
    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        // Attribute indexes are read as 0 logo, 1 text colour, 2 title and 3 background colour.
        context.obtainStyledAttributes(attrs, StyleableAttrIds.textWithLogoButton)
            .apply {
                try {
                    setLogo(getResourceId(0, -1))
                    setTitle(getString(2))
                    setTextColor(getResourceId(1, -1))
                    // hasValue avoids treating an absent background as colour 0, so an unset
                    // attribute passes null and keeps the existing background.
                    setBackground(if (hasValue(3)) getColor(3, 0) else null)
                } finally {
                    // In finally, so the TypedArray is recycled even if a setter throws.
                    recycle()
                }
            }
    }

    /**
     * Only found views are stored, so an id that is missing from the layout is searched again on
     * every call.
     */
    private fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let { viewCache[id] = it }
        }
        return view
    }

    /**
     * A null color is treated as unset and leaves the current background.
     */
    fun setBackground(color: Int?) {
        if (color != null) {
            setBackgroundColor(color)
        }
    }

    fun setLogo(resId: Int) {
        // -1 hides the logo; any other id sets the image and makes it visible.
        if (resId == -1) {
            (findViewCached(ViewIds.logo) as AppCompatImageView).hide()
        } else {
            (findViewCached(ViewIds.logo) as AppCompatImageView).setImageResource(resId)
            (findViewCached(ViewIds.logo) as AppCompatImageView).show()
        }
    }

    fun setTextColor(resId: Int) {
        // resId names a colour resource that is resolved against the context; -1 leaves the
        // current text colour.
        if (resId != -1) {
            (findViewCached(ViewIds.title) as AppCompatTextView).setTextColor(ContextCompat.getColor(context, resId))
        }
    }

    fun setTitle(title: String?) {
        (findViewCached(ViewIds.title) as AppCompatTextView).setTextOrHide(title)
    }
}
