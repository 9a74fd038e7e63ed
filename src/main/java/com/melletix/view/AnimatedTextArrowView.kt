/*
 * A titled header whose arrow turns half a circle on each click, with padding, title and text size
 * taken from XML attributes. init inflates view_expandable first, and readAttributes then fills
 * the inflated children, so every lookup by ViewIds depends on that layout. Clicks are only
 * handled through the Flowable from observeExpandClicks.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.melletix.R
import com.melletix.utils.ViewUtils
import app.extensions.debouncedClicksFor as throttledClick
import io.reactivex.Flowable
import app.res.StyleableAttrIds
import app.res.ViewIds

class AnimatedTextArrowView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * Target angle of the arrow, flipped between 0 and 180 so that each toggle animates back the
     * way it came.
     */
    private var rotation = 0f
    init {
        inflateLayout(context, attrs)
    }

     private fun toggleExpand() {
        rotation = if (rotation == 0f) 180f
        else 0f
        findViewById<ImageView>(ViewIds.expand_arrow).animate()
            .rotation(rotation)
            .setDuration(500).start()
    }
    private fun inflateLayout(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_expandable, this)
        attrs?.let { readAttributes(context, it) }
    }
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrIds.AnimatedTextArrowView)
        // Attributes are read by their position in the styleable array, and any that are absent
        // default to 0.
        val paddingTop = attributes.getDimension(5, 0f).toInt()
        val paddingBottom = attributes.getDimension(2, 0f).toInt()
        val paddingLeft = attributes.getDimension(4, 0f).toInt()
        val paddingRight = attributes.getDimension(3, 0f).toInt()

        val titleValue = attributes.getString(1)
        // This value is already in pixels, hence COMPLEX_UNIT_PX below; 0 means unset and leaves
        // the layout's text size as it is.
        val textSize = attributes.getDimensionPixelSize(0, 0)

        findViewById<ConstraintLayout>(ViewIds.expand_container)
            .setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

        titleValue?.let {
            findViewById<TextView>(ViewIds.expand_title).text = it
        }
        if (textSize > 0) findViewById<TextView>(ViewIds.expand_title)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // The TypedArray must be returned once its values have been read.
        attributes.recycle()
    }

    /**
     * Takes a theme attribute rather than a color value, and resolves it before tinting both the
     * arrow and the title.
     */
    fun setTintColor(@AttrRes color: Int) {
        val tintColor = ViewUtils.getThemeColor(context, color)
        DrawableCompat.setTint(findViewById<ImageView>(ViewIds.expand_arrow).drawable, tintColor)
        findViewById<TextView>(ViewIds.expand_title).setTextColor(tintColor)
    }

    fun observeExpandClicks(screenName: String? = null): Flowable<Unit> {
        val layout = findViewById<ConstraintLayout>(ViewIds.expand_container)
        // The toggle runs inside map, so it fires once per click for every active subscriber and
        // not at all when there is none.
        return throttledClick(layout, screenName).map { toggleExpand() }
    }

    fun setTitle(text: Int) {
        findViewById<TextView>(ViewIds.expand_title).text = context.getString(text)
    }

    companion object
}
