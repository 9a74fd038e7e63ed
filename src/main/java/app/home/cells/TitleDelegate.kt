/*
 * Renders section headers as Title views whose action clicks are reported back by list id.
 * createViewHolder builds each Title in code and gives each holder the delegate's onActionClick.
 * bindViewHolder hands only the model to bind, which sets the texts, the optional action icon and
 * the click listener.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setLayoutSize
import text.TextValue
import text.resolve
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.title.Title

class TitleDelegate(
    private val onActionClick: (listId: String) -> Unit = {},
) : AbstractDelegate<TitleDelegate.Model, TitleDelegate.TitleViewHolder>(
    viewType = R.layout.view_title,
    isForViewType = { it is Model },
) {
    // isActionTextClickable only chooses the highlighted style of the action text. It has no
    // effect on whether a click listener is attached.
    data class Model(
        override val listId: String,
        val title: TextValue,
        val caption: TextValue? = null,
        val actionText: TextValue? = null,
        val actionIcon: Int? = null,
        val actionIconColorAttr: Int? = null,
        val isActionTextClickable: Boolean = true,
    ) : ListItem

    class TitleViewHolder(
        private val title: Title,
        private val onActionClick: (listId: String) -> Unit,
    ) : DelegateViewHolder(title) {
        fun bind(data: Model) {
            val res = title.resources
            title.setTitle(data.title.resolve(res).toString())
            title.setCaption(data.caption?.resolve(res)?.toString())
            title.setActionTextAndStyle(
                text = data.actionText?.resolve(res)?.toString(),
                highlighted = data.isActionTextClickable,
            )
            applyActionIcon(title, data)
            // The listener is set on the whole Title, not just the action. It is attached even
            // when there is no action text or icon, and each bind replaces it so it captures the
            // current listId.
            title.setOnClickListenerSafe { onActionClick(data.listId) }
        }

        private fun applyActionIcon(title: Title, data: Model) {
            val icon = data.actionIcon
            if (icon != null) {
                // The color attribute is applied before the icon, and only when it is non-null.
                // When it is null, no color call is made, so nothing here resets a color set for
                // an earlier item.
                data.actionIconColorAttr?.let { title.setActionIconColorAttr(it) }
                title.setActionIcon(icon)
                title.setIconClickVisible(true)
            } else {
                // Hiding the icon stops a recycled holder from showing the previous item's icon.
                title.setIconClickVisible(false)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder {
        val title = Title(parent.context).setLayoutSize()
        return TitleViewHolder(title, onActionClick)
    }

    override fun bindViewHolder(
        holder: TitleViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) = holder.bind(data)
}
