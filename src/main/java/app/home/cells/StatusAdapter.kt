/*
 * Shows a status row built from StatusView. The model's optional title, detail and icon resource
 * are copied onto the view, and its primary and secondary actions are hidden on each bind.
 * StatusModelMatcher selects these rows by model type. The adapter takes no callback and attaches
 * no click handling.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setLayoutSize
import com.melletix.R
import com.melletix.view.StatusView
import text.TextResolver
import text.TextValue

class StatusAdapter : AbstractDelegate<StatusAdapter.StatusModel, StatusAdapter.StatusHolder>(
    viewType = R.layout.view_status,
    isForViewType = StatusModelMatcher
) {
    override fun createViewHolder(parent: ViewGroup): StatusHolder {
        val view = StatusView(parent.context)
            .apply { setLayoutSize() }
        return StatusHolder(view)
    }

    class StatusHolder(
        private val statusView: StatusView
    ) : DelegateViewHolder(statusView) {
        fun bind(data: StatusModel) {
            // Each null field clears its view, so a reused holder never keeps the title, detail or
            // icon of the previous item.
            statusView.setTitle(data.getTitle()?.let {
                TextResolver.resolve(it, statusView.resources).toString()
            } ?: "")
            statusView.setDetail(data.getDetail()?.let {
                TextResolver.resolve(it, statusView.resources).toString()
            } ?: "")

            // Because of the ?: 0, setIconRes runs on every bind, as the text setters do.
            statusView.setIconRes(data.getResId() ?: 0)
            // Both actions are hidden on every bind, since the model has no fields that could show
            // them.
            statusView.hidePrimaryAction()
            statusView.hideSecondaryAction()
        }
    }

    override fun bindViewHolder(
        holder: StatusHolder,
        data: StatusModel,
        position: Int,
        payloads: List<Any>
    ) {
        // Position and payloads are unused, so each bind resets the whole view.
        holder.bind(data)
    }

    /**
     * Every field but listId is optional. Equality covers all four, the private ones included.
     */
    data class StatusModel(
        override val listId: String,
        private val title: TextValue? = null,
        private val detail: TextValue? = null,
        private val resId: Int? = null
    ) : ListItem {

        override fun getChangePayload(newItem: Any): Any? =
            super.getChangePayload(newItem)


        fun getDetail(): TextValue? = detail

        fun getResId(): Int? = resId

        fun getTitle(): TextValue? = title

        override fun toString() =
            "Model(listId=$listId, title=$title, detail=$detail, resId=$resId)"
    }

    object StatusModelMatcher : (Any) -> Boolean {
        override fun invoke(item: Any) = item is StatusModel
    }
}
