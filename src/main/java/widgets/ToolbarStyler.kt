/*
 * Recolours an AppCompat toolbar's texts and its navigation, overflow and menu icons with a single
 * colour filter.
 */
package widgets

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar

object ToolbarStyler {

    /**
     * Gives the toolbar's title, subtitle and icons (navigation, overflow, menu items) one colour.
     */
    fun applyTextColor(toolbar: Toolbar, @ColorInt color: Int, activity: Activity) {
        // SRC_ATOP keeps each icon's shape and alpha and paints every opaque pixel in the colour.
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        toolbar.setTitleTextColor(color)
        toolbar.setSubtitleTextColor(color)
        // mutate() gives the icon its own state, so the filter does not reach other users of the
        // same drawable; a null icon is skipped.
        toolbar.navigationIcon?.mutate()?.colorFilter = filter
        toolbar.overflowIcon?.mutate()?.colorFilter = filter
        // Only the items in the menu at the time of the call are tinted; items added later keep
        // their own colours.
        for (i in 0 until toolbar.menu.size()) {
            toolbar.menu.getItem(i).icon?.mutate()?.colorFilter = filter
        }
    }
}
