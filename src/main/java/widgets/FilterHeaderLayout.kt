/*
 * A header row with a title and a filter icon. The title text, the icon's click callback and the
 * icon's visibility are set through child views, which are found by id and cached after the first
 * successful lookup.
 */
package widgets

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds

class FilterHeaderLayout protected constructor() : RelativeLayout(null) {
    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun setTitle(text: String) {
        (findCachedViewById(ViewIds.title) as TextView)
                .text = text
    }

    /**
     * Replaces any earlier listener on the icon. The callback runs only for clicks on the icon,
     * not for clicks on the whole header.
     */
    fun setOnFilterClick(onFilterClick: () -> Unit) {
        (findCachedViewById(ViewIds.filterIcon) as ImageView)
                .setOnClickListener { onFilterClick() }
    }

    fun showFilterIcon() {
        (findCachedViewById(ViewIds.filterIcon) as ImageView).show()
    }

    fun hideFilterIcon() {
        (findCachedViewById(ViewIds.filterIcon) as ImageView).hide()
    }
}
