/*
 * Image view that owns one MaterialMenuDrawable. setState changes the drawable's state, which
 * makes it redraw, and sets the view's description to the state's name.
 */
package com.melletix.view.materialmenu

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Toolbar navigation button showing a [MaterialMenuDrawable] in the state last set. */
class MaterialMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Dark grey fill. This one drawable is set as the image at construction and is the one state
     * reads and setState changes.
     */
    private val drawable = MaterialMenuDrawable(0xFF212121.toInt())

    init {
        setImageDrawable(drawable)
    }

    val state: MaterialMenuDrawable.IconState
        get() = drawable.iconState

    fun setState(state: MaterialMenuDrawable.IconState) {
        drawable.iconState = state
        // The enum name, e.g. ARROW, is what accessibility services read out.
        contentDescription = state.name
    }
}
