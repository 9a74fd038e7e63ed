/*
 * Replaces a view's layout params with RecyclerView ones and returns the view for chaining.
 */
package app.extensions

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

fun <T : View> T.setLayoutSize(
    width: Int = LinearLayout.LayoutParams.MATCH_PARENT,
    height: Int = LinearLayout.LayoutParams.WRAP_CONTENT
): T {
    layoutParams = RecyclerView.LayoutParams(
        width,
        height
    )
    return this
}

fun <T : View> T.setMargins(left: Int, top: Int, right: Int, bottom: Int): T {
    // Always resets the size to match-parent width and wrap-content height, discarding any size
    // set earlier, e.g. by setLayoutSize.
    layoutParams = (RecyclerView.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )).apply {
        setMargins(left, top, right, bottom)
    }
    return this
}
