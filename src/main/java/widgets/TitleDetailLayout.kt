/*
 * Sets the title and detail child TextViews from string resource ids. Each view is found by id
 * once and reused from a map on later calls.
 */
package widgets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ViewIds

class TitleDetailLayout protected constructor() : LinearLayout(null) {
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

    fun setTitle(title: Int) {
        (findCachedViewById(ViewIds.title) as TextView).setText(title)
    }

    fun setDetail(detail: Int) {
        (findCachedViewById(ViewIds.detail) as TextView).setText(detail)
    }
}
