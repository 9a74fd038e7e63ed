/*
 * Shows a fixed list of carousel steps, one full-height WalletCarouselIntroView page per step.
 * Each page is bound to the step at its position.
 */
package app.wallet.options

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setLayoutSize
import com.melletix.presentation.multiwallets.WalletListCarouselStep

class WalletCarouselAdapter(
    private val steps: List<WalletListCarouselStep>
) : RecyclerView.Adapter<WalletCarouselViewHolder>() {

    override fun onBindViewHolder(holder: WalletCarouselViewHolder, position: Int) {
        holder.bind(steps[position])
    }

    /**
     * viewType is ignored because every page uses the same view, and MATCH_PARENT height makes
     * each page fill the carousel.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletCarouselViewHolder =
            WalletCarouselViewHolder(
                WalletCarouselIntroView(parent.context).setLayoutSize(height = ViewGroup.LayoutParams.MATCH_PARENT)
            )

    override fun getItemCount(): Int = steps.size
}
