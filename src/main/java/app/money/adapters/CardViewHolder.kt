/*
 * Binds a saved card row. The card's name goes to the secondary text and the network icon comes
 * from CardType. A container click passes the item and view to the callback. The status label is
 * first hidden, then shown only for a default or expired card. hideStatus must run before
 * bindCardStatus because bindCardStatus can only show the label, so a recycled row would otherwise
 * keep an old label.
 */
package app.money.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.isExpired
import app.extensions.show
import app.paymentitems.CardItemType
import app.res.ViewIds
import com.melletix.R
import com.melletix.constants.CardType
import com.melletix.data.model.credit_cards.Card
import com.melletix.utils.ViewUtils

class CardViewHolder(
    v: View
) : RecyclerView.ViewHolder(v) {

    fun bind(
        item: CardItemType,
        onClickAction: (CardItemType, View) -> Unit
    ) {
        itemView.findViewById<TextView>(ViewIds.textSecondary).text = item.card.name

        hideStatus()
        bindCardStatus(item.card)
        bindCardImage(item.card)

        itemView.findViewById<RelativeLayout>(ViewIds.container).setOnClickListener {
            onClickAction(item, it)
        }
    }

    private fun bindCardImage(card: Card) {
        // CardType.getByName maps the card's network name to a type whose imgRes supplies the icon
        // resource.
        val cardType = CardType.getByName(card.cardNetwork)
        itemView.findViewById<ImageView>(ViewIds.imageIcon).setImageResource(cardType.imgRes)
    }

    private fun bindCardStatus(card: Card) {
        // Default is checked first, so an expired default card shows only the default label. A
        // card that is neither default nor expired keeps the label hidden from hideStatus.
        if (card.isDefaultCard) {
            showStatus(
                R.string.settings_cards_default_card,
                ViewUtils.getThemeColor(itemView.context, R.attr.colorPrimaryDark),
                ViewUtils.getThemeColor(itemView.context, R.attr.separatorColor)
            )
        } else if (card.isExpired()) {
            showStatus(
                R.string.app_tag_card_expired,
                ViewUtils.getThemeColor(itemView.context, R.attr.redColor),
                ViewUtils.getThemeColor(itemView.context, R.attr.redBgColor)
            )
        }
    }

    private fun showStatus(@StringRes textRes: Int, textColor: Int, bgColor: Int) {
        // Visibility, text, text colour and background are all set together, so a recycled label
        // never mixes two states' styling.
        itemView.findViewById<TextView>(ViewIds.textStatus).apply {
            show()
            setText(textRes)
            setTextColor(textColor)
            setBackgroundColor(bgColor)
        }
    }

    private fun hideStatus() {
        itemView.findViewById<TextView>(ViewIds.textStatus).hide()
    }
}
