/*
 * Holds settings for a text view with compound drawables, where each side can be given as a
 * resource id or as a Drawable, together with tint, padding, sizing and layout direction.
 */
package view.vectortext

import android.graphics.drawable.Drawable

/**
 * Every field has a default, so an empty instance is valid. The padding and icon size pixel fields
 * are val, and the rest can be changed later.
 */
data class VectorTextViewParams(
    var drawableStartRes: Int? = null,
    var drawableEndRes: Int? = null,
    var drawableBottomRes: Int? = null,
    var drawableTopRes: Int? = null,
    var drawableStart: Drawable? = null,
    var drawableEnd: Drawable? = null,
    var drawableBottom: Drawable? = null,
    var drawableTop: Drawable? = null,
    var isRtlLayout: Boolean = false,
    var contentDescription: CharSequence = "",
    val compoundDrawablePadding: Int? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    var compoundDrawablePaddingRes: Int? = null,
    var tintColor: Int? = null,
    var widthRes: Int? = null,
    var heightRes: Int? = null,
    var squareSizeRes: Int? = null
)
