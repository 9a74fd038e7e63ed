/*
 * A holder that binds a step by passing it to the WalletCarouselIntroView it wraps.
 */
package app.wallet.options

import androidx.recyclerview.widget.RecyclerView
import com.melletix.presentation.multiwallets.WalletListCarouselStep

class WalletCarouselViewHolder(private val introView: WalletCarouselIntroView) :
    RecyclerView.ViewHolder(introView) {

    fun bind(step: WalletListCarouselStep) {
        introView.bindStep(step)
    }
}
