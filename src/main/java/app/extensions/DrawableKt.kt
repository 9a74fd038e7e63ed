/*
 * Tints drawables, either from a theme attribute or from a colour resource.
 */
package app.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.util.resolveThemeAttribute

fun Drawable.tintWith(
    context: Context,
    tint: Int?
): Drawable {
    return DrawableCompat.wrap(this).apply {
        // A null tint returns the wrapped drawable untinted; the value is a theme attribute, not a
        // colour.
        tint?.let { color ->
            val resolvedColor = context.resolveThemeAttribute(color)
            setTint(resolvedColor)
        }
    }
}

fun Context.getTintedDrawable(icon: Int, color: Int): Drawable? {
    return getDrawable(icon)?.let { drawable ->
        DrawableCompat.wrap(drawable).mutate().apply {
            val tintColor = ContextCompat.getColor(this@getTintedDrawable, color)
            DrawableCompat.setTint(this, tintColor)
        }
    }
}
