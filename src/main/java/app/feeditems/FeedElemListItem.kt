/*
 * Wraps a FeedElem as a Typed list item whose type is always the constant 2, which sets it apart
 * from other Typed items.
 */
package app.feeditems

import app.typed.Typed
import com.melletix.data.model.feed.FeedElem

data class FeedElemListItem(val feedElem: FeedElem) : Typed {

    override val type: Int
        get() {
        return TYPE
    }

    companion object {

        private const val TYPE = 2
    }
}
