/*
 * Renders Model items as InfoCell rows. createViewHolder builds the InfoCell in code and sizes it
 * with setLayoutSize, and bindViewHolder passes every bind to InfoViewHolder.bind, ignoring
 * position and payloads. bind resolves the TextValue fields against the cell's resources and
 * pushes them, along with the icon values, into the cell.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.avatar.AvatarImage
import app.extensions.setLayoutSize
import text.TextValue
import text.resolve
import app.ui.util.resolveThemeAttribute
import app.ui.util.toIntOrInvalid
import com.melletix.R
import com.melletix.bluerocket.view.cells.InfoCell

class InfoDelegate :
    AbstractDelegate<InfoDelegate.Model, InfoDelegate.InfoViewHolder>(
        R.layout.view_cell_info,
        { it is Model },
    ) {
    data class Model(
        override val listId: String,
        val title: TextValue,
        val description: TextValue?,
        val action: TextValue? = null,
        val icon: AvatarImage? = null,
        val parcel: Any?,
    ) : ListItem

    class InfoViewHolder(
        private val cell: InfoCell,
    ) : DelegateViewHolder(cell) {
        /**
         * Every setter runs on every bind, even for null values. This way a recycled holder gets
         * the current item's values instead of those of an earlier item.
         */
        fun bind(data: Model) {
            val res = cell.resources
            cell.setTitle(data.title.resolve(res).toString())
            cell.setDescription(data.description?.resolve(res)?.toString())
            cell.setAction(data.action?.resolve(res)?.toString())
            // With no icon, the safe call yields null, which still goes through toIntOrInvalid. So
            // setLeadingIcon is called on every bind, even when the item has no icon.
            val iconRes = data.icon?.icon.toIntOrInvalid()
            // Color attributes are resolved against the current theme before use
            val intTint = data.icon?.color?.let { cell.context.resolveThemeAttribute(it) }.toIntOrInvalid()
            val bgTint = data.icon?.background?.let { cell.context.resolveThemeAttribute(it) }.toIntOrInvalid()
            cell.setLeadingIcon(iconRes, intTint, bgTint)
        }
    }

    override fun createViewHolder(parent: ViewGroup) =
        InfoViewHolder(InfoCell(parent.context).setLayoutSize())

    override fun bindViewHolder(
        holder: InfoViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) = holder.bind(data)
}
