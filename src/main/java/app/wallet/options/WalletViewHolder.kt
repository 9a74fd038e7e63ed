/*
 * Fills a wallet row from a WalletInfo with its name, formatted balance, currency and avatar, and
 * passes that info back when the row is tapped.
 */
package app.wallet.options

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarTextModel
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import com.melletix.R
import com.melletix.bluerocket.view.avatars.AvatarText
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.utils.CurrencyFormatter
import com.melletix.view.CurrencyView

class WalletViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        info: WalletInfo,
        onClickAction: (info: WalletInfo) -> Unit,
    ) {
        itemView.findViewById<TextView>(ViewIds.walletName).apply {
            // A wallet without an alias is shown with the main-wallet title string.
            text = info.alias ?: itemView.context.getString(R.string.txlist_ui_main_wallet_title)
        }

        itemView.findViewById<TextView>(ViewIds.balance).apply {
            // The balance is read as minor units and formatted with the wallet's asset.
            text = CurrencyFormatter.formatCurrencyMinor(
                info.balance.balance,
                info.balance.asset,
            )
        }
        itemView.findViewById<CurrencyView>(ViewIds.currency).apply { setText(info.balance.asset) }

        // Both branches set the visibility of both avatar views, because a recycled row may still
        // show the other one from its last bind.
        info.emoji?.let { emoji ->
            itemView.findViewById<AvatarText>(ViewIds.avatar).setAvatar(
                AvatarTextModel(
                    text = emoji,
                    backgroundRes = R.color.verse_light,
                ),
            )
            itemView.findViewById<AvatarText>(ViewIds.avatar).show()
            itemView.findViewById<AppCompatImageView>(ViewIds.defaultAvatar).hide()
        } ?: run {
            itemView.findViewById<AvatarText>(ViewIds.avatar).hide()
            itemView.findViewById<AppCompatImageView>(ViewIds.defaultAvatar).show()
        }

        // Replaced on each bind, so the callback receives the info of the row as it is now.
        itemView.setOnClickListener {
            onClickAction(info)
        }
    }
}
