/*
 * One view inflation to handle, carrying a lambda that builds a fallback view.
 */
package app.verse.inflate

import android.content.Context
import android.util.AttributeSet
import android.view.View

data class InflateRequest(
    val name: String,
    val context: Context,
    val attrs: AttributeSet?,
    val parent: View?,
    val fallbackViewCreator: () -> View?
)
