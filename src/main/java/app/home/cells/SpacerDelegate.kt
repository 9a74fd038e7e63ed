/*
 * Shows an empty, full-width row whose height comes from a dimension resource named in its model.
 * The delegate claims any list item that is a Model and creates a bare View for it. Each bind then
 * sets that view's height, so the row can be recycled for another spacer height.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.View
import android.view.ViewGroup

class SpacerDelegate :
    AbstractDelegate<SpacerDelegate.Model, SpacerDelegate.SpacerViewHolder>(
        viewType = -1,
        isForViewType = { data -> data is SpacerDelegate.Model }
    ) {

    override fun bindViewHolder(
        holder: SpacerViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): SpacerViewHolder {
        // The View starts with no layout params of its own, and bind gives it its size.
        return SpacerViewHolder(View(parent.context))
    }

    // height is a dimension resource id
    data class Model(override val listId: String, val height: Int) :
        ListItem {
        val itemId: String?
            get() = listId
    }

    class SpacerViewHolder(private val view: View) : DelegateViewHolder(view) {

        fun bind(data: Model) {
            // getDimensionPixelSize turns the resource id into whole pixels, so height must name a
            // dimension resource or the lookup throws.
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                view.resources.getDimensionPixelSize(data.height)
            )
            // Params are replaced on every bind, so a recycled view never keeps the height of an
            // earlier spacer.
            view.layoutParams = params

        }

    }

}
