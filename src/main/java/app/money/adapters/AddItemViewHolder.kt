/*
 * Renders an add-style action row: the ActionCell gets a title and icon from the ActionItemType's
 * resources, tinted with two theme colours, plus a click that runs the supplied callback.
 */
package app.money.adapters

import androidx.recyclerview.widget.RecyclerView
import app.paymentitems.ActionItemType
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.cells.ActionCell
import app.ui.util.resolveThemeAttribute

class AddItemViewHolder(
    private val actionCell: ActionCell
) : RecyclerView.ViewHolder(actionCell) {

    fun bind(type: ActionItemType, onClickAction: () -> Unit) {
        actionCell.setTitle(actionCell.resources.getString(type.titleRes()))
        actionCell.setIconValues(
            type.iconRes(),
            actionCell.context.resolveThemeAttribute(R.attr.verse_main),
            actionCell.context.resolveThemeAttribute(
                R.attr.verse_highlighted_background
            )
        )
        // The listener sits on itemView, which is the ActionCell itself, because the cell was
        // passed to the ViewHolder constructor.
        itemView.setOnClickListenerSafe {
            onClickAction.invoke()
        }
    }

}
