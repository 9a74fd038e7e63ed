/*
 * Fills a simulation row with the contact's name, the formatted destination amount, the avatar and
 * the badge, and keeps the label hidden.
 */
package transfers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.formatAmount
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.melletix.data.model.transaction.TransferSimulation
import com.melletix.presentation.generic.BadgeType

class TransferSimulationViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: TransferSimulation) {

        itemView.findViewById<TextView>(ViewIds.name).text = item.contact.name
        itemView.findViewById<TextView>(ViewIds.label).hide()

        // A null destination amount sets null text, which leaves the amount view empty.
        itemView.findViewById<TextView>(ViewIds.amount).text =
            item.destinationAmount?.let { amount ->
                amount.formatAmount()
            }

        ImageLoader.loadUrl(
            itemView.findViewById<ImageView>(ViewIds.avatar),
            item.contact.thumbnailUrl,
            ImageLoader.defaultError
        )

        // A missing or unknown badge value hides the badge; a known one sets its image and shows
        // it.
        val typeBadge = BadgeType.parseOrNull(item.contact.badge)
        if (typeBadge == null) {
            itemView.findViewById<ImageView>(ViewIds.badge).hide()

        } else {
            itemView.findViewById<ImageView>(ViewIds.badge).setImageResource(typeBadge.stringRes)
            itemView.findViewById<ImageView>(ViewIds.badge).show()

        }
    }
}
