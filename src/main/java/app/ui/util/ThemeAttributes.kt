/*
 * Looks up a theme attribute in this context's theme and returns the raw data of the resolved
 * TypedValue.
 */
package app.ui.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

internal fun Context.resolveThemeAttribute(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}
