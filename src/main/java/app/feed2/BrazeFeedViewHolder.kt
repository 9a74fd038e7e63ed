/*
 * Fills a feed row from a Braze content card: title, description and icon, an impression log, and
 * a click that logs, asks Braze to flush and refresh, then forwards the card's deeplink. A dismiss
 * button is shown only for dismissible cards; pressing it removes the card and notifies the
 * caller.
 */
package app.feed2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.braze.Braze
import com.melletix.data.model.feed.BrazeFeedElem

class BrazeFeedViewHolder(
  view: View
) : RecyclerView.ViewHolder(view) {

  fun bind(
    elem: BrazeFeedElem?,
    onDeeplink: (deeplink: String, id: String, campaignId: String) -> Unit,
    onClose: () -> Unit
  ) {
    // A null elem sets both texts to null, clearing what a recycled row showed before.
    itemView.findViewById<TextView>(ViewIds.T_NAME).text = elem?.title
    itemView.findViewById<TextView>(ViewIds.T_TEXT).text = elem?.description

    ImageLoader.loadUrl(
        itemView.findViewById<ImageView>(ViewIds.T_ICON),
        elem?.iconUrl
    )
    // Called on every bind, so rebinding the same card logs it again.
    elem?.let {
      it.logImpression()
    }

    elem?.let { brazeElem ->
      itemView.findViewById<CardView>(ViewIds.CV_ROOT).setOnClickListener {
        brazeElem.logClick()

        // Braze is asked to flush and refresh before the deeplink callback runs.
        Braze.getInstance(itemView.context).requestImmediateDataFlush()
        Braze.getInstance(itemView.context).requestContentCardsRefresh(false)
        // A null campaign id is passed on as an empty string.
        onDeeplink(brazeElem.deeplink, brazeElem.getId(), brazeElem.getCampaignId().orEmpty())
      }
    }
    // The button is shown or hidden on each bind because holders are recycled; a null or
    // non-dismissible card hides it.
    elem?.takeIf { it.isDismissible }?.let {
      itemView.findViewById<AppCompatImageButton>(ViewIds.C_DELETE).show()
      itemView.findViewById<AppCompatImageButton>(ViewIds.C_DELETE).setOnClickListener {
        elem?.remove()
        // The adapter passes updateBraze here, which replaces or drops the card.
        onClose()
      }
    } ?: itemView.findViewById<AppCompatImageButton>(ViewIds.C_DELETE).hide()
  }
}
