/*
 * Fills one row of the selected-contacts list from a ContactListItem: its label, avatar,
 * placeholder state and a deselect button that passes the item back through the callback given to
 * bind. Each visibility and listener is set in both branches, so a recycled row keeps nothing from
 * the item it showed before.
 */
package contactselect

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.getDisplayName
import app.invite.model.ContactListItem
import app.invite.model.ContactSuggestionItem
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.utils.IconUtils
import invite.ReferralSection

class SelectedContactViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: ContactListItem, onDeselect: (contact: ContactListItem) -> Unit) {
        val context = itemView.findViewById<ImageView>(ViewIds.image).context
        itemView.findViewById<TextView>(ViewIds.name).text =
            contactName(context, item)
        itemView.findViewById<ImageView>(ViewIds.image).contentDescription = item.name
        // Manually typed contacts get a placeholder color chosen from the name text already shown,
        // so the name must be set above before this runs.
        if (item.manuallyTyped) {
            itemView.findViewById<TextView>(ViewIds.placeholderText).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.image)
                .setImageResource(
                    IconUtils.getPlaceholderColor(
                        itemView.findViewById<TextView>(ViewIds.name).text.toString()
                    )
                )

        } else {
            itemView.findViewById<TextView>(ViewIds.placeholderText).visibility = View.GONE
            ImageLoader
                .loadUrl(itemView.findViewById(ViewIds.image), item.getThumbnail())
        }
        // Checked ReferralSection items cannot be deselected here; clearing the listener as well
        // as hiding the button stops a recycled view from calling onDeselect for an older item.
        if (item is ReferralSection && item.isChecked) {
            itemView.findViewById<ImageView>(ViewIds.deselect).setOnClickListener(null)
            itemView.findViewById<ImageView>(ViewIds.deselect).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(ViewIds.deselect).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.deselect).contentDescription =
                itemView.context.getString(R.string.contact_deselect)
            itemView.findViewById<ImageView>(ViewIds.deselect)
                .setOnClickListener {
                    onDeselect(item)
                }
        }
    }

    /**
     * A ContactSuggestionItem is labelled with the contact_you string; every other item uses
     * getDisplayName.
     */
    private fun contactName(context: Context, contactView: ContactListItem) =
        if (contactView is ContactSuggestionItem) context.getString(R.string.contact_you)
        else contactView.getDisplayName()
}
