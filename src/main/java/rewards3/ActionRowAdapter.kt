/*
 * Shows an ActionRowModel as a row with an icon, title, caption and action text, and reports taps
 * on its action through onActionClick. bindViewHolder passes each model to
 * ActionRowViewHolder.bindModel, which resolves the TextValue fields against the row's resources.
 */
package rewards3

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setLayoutSize
import text.TextValue
import text.resolve
import com.melletix.R
import com.melletix.bluerocket.view.row.ActionRow

/**
 * The predicate given to the base class matches only ActionRowModel instances.
 */
internal class ActionRowAdapter(
    private val onActionClick: (ActionRowAdapter.ActionRowModel) -> Unit
) : AbstractDelegate<ActionRowAdapter.ActionRowModel, ActionRowAdapter.ActionRowViewHolder>(
    R.layout.view_action_row,
    { data -> data is ActionRowAdapter.ActionRowModel }
) {

    override fun bindViewHolder(
        holder: ActionRowViewHolder,
        data: ActionRowModel,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bindModel(data)
    }

    override fun createViewHolder(parent: ViewGroup): ActionRowViewHolder {
        val row = ActionRow(parent.context).setLayoutSize()
        return ActionRowViewHolder(row, onActionClick)
    }

    class ActionRowViewHolder(
        private val row: ActionRow,
        private val onActionClick: (ActionRowModel) -> Unit
    ) : DelegateViewHolder(row) {

        /**
         * The fixed icon colour, icon visibility and title colour are set again on every bind, so
         * a reused holder keeps nothing from its previous item.
         */
        fun bindModel(data: ActionRowModel) {
            row.setIcon(data.icon)
            row.setIconColorAttr(R.attr.normal_text_color)
            row.setLeftIconVisible(isVisible = true)
            row.setTitleText(data.title.resolve(row.resources))
            row.setTitleTextColorAttr(R.attr.normal_text_color)
            row.setCaptionText(data.subtitle.resolve(row.resources))
            row.setActionText(data.actionText.resolve(row.resources))
            // The listener is replaced on each bind and captures this data, so a tap reports the
            // model now shown, plusCode included.
            row.setOnActionClick {
                onActionClick.invoke(data)
            }
        }

    }

    data class ActionRowModel(
        override val listId: String,
        val icon: Int,
        val title: TextValue,
        val subtitle: TextValue,
        val actionText: TextValue,
        val plusCode: String
    ) : ListItem

}
