/*
 * Shows InfoRow views in a delegate-based list: the base class claims only Model items,
 * createViewHolder builds the InfoRow in code from the parent's context rather than inflating a
 * layout, and the holder copies each Model field into the view. Text fields are resolved against
 * the view's resources, and optional fields either fall back to an empty string, hide the icon, or
 * leave a setter uncalled.
 */
package app.home.cells

import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import app.extensions.setLayoutSize
import com.melletix.R
import com.melletix.bluerocket.view.row.InfoRow
import text.TextValue
import text.resolve

class InfoRowAdapter() : AbstractDelegate<InfoRowAdapter.Model, InfoRowAdapter.InfoRowViewHolder>(
    R.layout.view_info_row,
    { row -> row is Model }
) {

    override fun createViewHolder(parent: ViewGroup): InfoRowViewHolder {
        // setLayoutSize is applied to the new view before it is wrapped; the view_info_row layout
        // id given to the base class is not inflated here.
        val icon: InfoRow = InfoRow(parent.context).setLayoutSize()

        return InfoRowViewHolder(icon)
    }

    override fun bindViewHolder(
        holder: InfoRowViewHolder,
        item: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(item)
    }

    // region InfoRowViewHolder
    class InfoRowViewHolder(
        private val infoRow: InfoRow) : DelegateViewHolder(infoRow) {

        fun bind(item: Model) {
            val resources = infoRow.resources

            with(infoRow) {
                setTitleText(item.titleText.resolve(resources).toString())
                setActionText(item.actionText.resolve(resources).toString())
                // Null caption and detail become empty strings, so text from a previous item is
                // cleared.
                setCaption(item.captionText?.resolve(resources)?.toString() ?: "")
                setDetailText(item.detailText?.resolve(resources)?.toString() ?: "")
                item.detailTextColor?.let { setDetailTextColor(it) }
                item.icon?.let { setIcon(it) } ?: hideIcon()
                item.iconTint?.let { setIconTint(it) }
                setEnabled(item.isEnabled)
            }
        }
    }

    // endregion

    // region Models
    data class Model(
        override val listId: String,
        val titleText: TextValue,
        val actionText: TextValue,
        val captionText: TextValue? = null,
        val detailText: TextValue? = null,
        @DrawableRes val icon: Int? = null,
        @ColorRes val iconTint: Int? = null,
        @ColorRes val detailTextColor: Int? = null,
        val isEnabled: Boolean = true
    ) : ListItem
    // endregion
}
