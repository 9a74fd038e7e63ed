/*
 * Renders merchant reward-progress rows in a delegate-based list. Unlike the merchant card
 * delegates, the holder does not keep the click callback. createViewHolder builds only the
 * full-width RewardCell, and onBindViewHolder passes the delegate's onClick into bind along with
 * the model. bind writes the avatar, name, progress and both amounts. Then it sets the subtitle,
 * with an accent chosen from hasPendingReward and mode, then an optional label and the mode. The
 * click listener is set last.
 */
package app.rewards.cells

import android.view.ViewGroup
import android.widget.FrameLayout
import com.melletix.R
import com.melletix.bluerocket.view.rewards_promos.RewardCell
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import text.AmountText
import text.TextValue
import text.resolve
import app.ui.util.setOnClickListenerSafe

class RewardCellAdapter(private val onClick: (RewardCellModel) -> Unit) :
        AbstractDelegate<RewardCellAdapter.RewardCellModel, RewardCellAdapter.RewardCellViewHolder>(
                viewType = R.layout.view_reward_cell,
                isForViewType = { it is RewardCellAdapter.RewardCellModel },
        ) {

    // progress goes to setProgress unchanged, so no range is enforced here. text and label are
    // both nullable but are handled differently in bind. text always leads to a subtitle call,
    // while label is skipped when null.
    data class RewardCellModel(
            override val listId: String,
            val iconUrl: String,
            val merchantName: String,
            val progress: Int,
            val currentAmount: AmountText,
            val totalAmount: AmountText,
            val merchantId: String,
            val text: TextValue?,
            val hasPendingReward: Boolean,
            val label: TextValue?,
            val mode: RewardCell.Mode,
    ) : ListItem {
        override fun toString(): String =
                "Model(listId=$listId, iconUrl=$iconUrl, merchantName=$merchantName, progress=$progress" +
                        ", currentAmount=$currentAmount, totalAmount=$totalAmount, merchantId=$merchantId, text=$text" +
                        ", hasPendingReward=$hasPendingReward, label=$label, mode=$mode)"
    }

    override fun onBindViewHolder(
            holder: RewardCellViewHolder,
            data: RewardCellModel,
            position: Int,
            payloads: List<Any>,
    ) {
        // The callback travels through each bind call instead of living in the holder, and
        // createViewHolder supplies none.
        holder.bind(data, onClick)
    }

    // Width fills the parent and height wraps the content. FrameLayout params are set whatever the
    // parent's actual type is.
    override fun createViewHolder(parent: ViewGroup): RewardCellViewHolder =
            RewardCellViewHolder(
                    RewardCell(parent.context).apply {
                        layoutParams =
                                FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                    }
            )

    class RewardCellViewHolder(private val cell: RewardCell) : DelegateViewHolder(cell) {

        // Subtitle and label share one slot: subtitle() hides the label and setLabel() hides the
        // subtitle. A null text clears the slot, so nothing of the previous row stays; a label
        // present then replaces the subtitle.
        fun bind(data: RewardCellModel, onClick: (RewardCellModel) -> Unit) {
            with(cell) {
                avatar(data.iconUrl, R.drawable.ic_rewards_placeholder)
                setMerchantName(data.merchantName)
                setProgress(data.progress)
                // Both amounts are resolved against the cell's resources and passed as plain
                // strings.
                setCurrentAmount(data.currentAmount.resolve(resources).toString())
                setTotalAmount(data.totalAmount.resolve(resources).toString())

                // Apply color-accent ONLY if pending rewards AND IN_PROGRESS mode
                val subtitleColorAttr =
                        if (data.hasPendingReward && data.mode == RewardCell.Mode.IN_PROGRESS) {
                            R.attr.verse_main
                        } else {
                            null
                        }

                // Set subtitle text with optional color accent
                data.text?.let {
                    val resolvedText = it.resolve(resources)
                    subtitle(resolvedText.toString(), subtitleColorAttr)
                } ?: subtitle("", subtitleColorAttr)

                // Set label if present
                data.label?.let {
                    val resolvedLabel = it.resolve(resources)
                    setLabel(resolvedLabel.toString())
                }

                // The mode is applied after the text fields. The same mode also decided the
                // subtitle accent above.
                setMode(data.mode)
                // The listener is replaced on each bind with a closure over the current model and
                // the callback passed in, so a click reports the row last bound.
                setOnClickListenerSafe { onClick(data) }
            }
        }
    }
}
