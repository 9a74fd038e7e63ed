/*
 * Fills one wallet row with an emoji avatar, an alias, a balance and an asset code, and sets a
 * click handler. The avatar carries a round-up badge only when the wallet's round-up is active.
 * The balance text is replaced by an emoji when money is hidden.
 */
package app.wallet.options

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarTextModel
import app.res.ViewIds
import com.melletix.R
import com.melletix.bluerocket.view.avatars.AvatarText
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.utils.CurrencyFormatter

internal class WalletViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(wallet: WalletInfo, moneyHidden: Boolean, onClickAction: (WalletInfo) -> Unit) {
        // Null when roundUp is absent. The check below treats null as false, so such wallets get
        // no badge.
        val roundup = wallet.roundUp?.active
        val badge = when {
            roundup ?: false -> R.drawable.ic_roundup_badge
            else -> null
        }

        itemView.findViewById<AvatarText>(ViewIds.walletAvatar).setAvatar(
            AvatarTextModel(
                text = wallet.emoji,
                backgroundRes = R.color.verse_light,
                badge = badge
            )
        )
        // A null alias falls back to the main wallet title string.
        itemView.findViewById<TextView>(ViewIds.walletAlias).text = wallet.alias ?: itemView.context.getString(R.string.txlist_ui_main_wallet_title)
        // When hidden, only the amount is masked. The asset code below is still shown.
        itemView.findViewById<TextView>(ViewIds.walletBalance).text = if (moneyHidden) {
            "💸"
        } else {
            CurrencyFormatter.formatCurrencyMinor(wallet.balance.balance, wallet.balance.asset)
        }
        itemView.findViewById<TextView>(ViewIds.walletAsset).text = wallet.balance.asset
        // The listener is set again on every bind, so a recycled row reports the wallet it now
        // shows.
        itemView.setOnClickListener { onClickAction(wallet) }
        itemView.invalidate()
    }
}
