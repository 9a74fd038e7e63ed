/*
 * Adapter for the ticket-type list. submitList stores the items and a purchase-lock flag, then
 * each row binds its sold-out state, hidden state, texts and quantity selector. Quantity changes
 * reach the constructor callback as (item id, quantity). Every selector that is created is also
 * kept, so updateMaxQuantities can cap the ones still attached.
 */
package app.tickets3

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.bluerocket.view.selectors.QuantitySelectorButton
import com.melletix.utils.ListSyncAdapter
import app.binding.TicketSelectorRowBinding
import app.extensions.hide
import app.extensions.inflater
import app.extensions.show
import text.TextResolver

class TicketTypeSelectorAdapter(private val onTicketQuantityChange: (Int, Int) -> Unit) : ListSyncAdapter<TicketTypeSelectorItem>(emptyList()) {
    /**
     * Gains one selector for each created holder and never drops any, so rows detached later stay
     * in the set; updateMaxQuantities checks attachment for this reason.
     */
    private val selectorButtons = LinkedHashSet<QuantitySelectorButton>()
    private var shouldLockNewTicketsPurchase = false

    class TicketTypeViewHolder(
        private val view: TicketSelectorRowBinding,
        private val onTicketQuantityChange: (Int, Int) -> Unit,
        private val shouldLockNewTicketsPurchase: Boolean
    ) : RecyclerView.ViewHolder(view.root) {
        fun bind(ticketType: TicketTypeSelectorItem) {
            // Holders are reused for other positions, so the selector is reset before this item's
            // state is applied.
            view.selector.reset()
            bindEnabledState(ticketType)
            // Runs after bindEnabledState so that its hide wins over the show that method gives an
            // item that is not sold out.
            bindSelectorVisibility(ticketType)
            bindTexts(ticketType)
            // The listener reports the item's id, not the adapter position.
            view.selector.setListener { quantity -> onTicketQuantityChange.invoke(ticketType.id, quantity) }
            view.selector.isEnabled = !shouldLockNewTicketsPurchase
        }

        private fun bindEnabledState(ticketType: TicketTypeSelectorItem) {
            view.info.isEnabled = !ticketType.soldOut
            if (ticketType.soldOut) {
                view.selector.hide()
                view.info.showBadge()
                view.ticketSelectorDivider.hide()
                view.root.alpha = 0.7f
            } else {
                view.selector.show()
                view.info.hideBadge()
                view.ticketSelectorDivider.show()
                view.root.alpha = 1.0f
            }
        }

        /**
         * Only ever hides; showing comes from bindEnabledState, and the row alpha is left as that
         * method set it.
         */
        private fun bindSelectorVisibility(ticketType: TicketTypeSelectorItem) {
            if (ticketType.shouldSelectorBeHidden) {
                view.selector.hide()
                view.info.showBadge()
                view.ticketSelectorDivider.hide()
            }
        }

        private fun bindTexts(ticketType: TicketTypeSelectorItem) {
            view.info.apply {
                setTitleText(ticketType.name)
                setCaption(ticketType.description)
                setActionText(ticketType.priceFormatted)
                setDetailText(ticketType.ticketsSoldFormatted.resolve(view.root.resources))
                setDetailTextColorAttr(ticketType.ticketsSoldTextColorAttr)
            }
        }
    }

    // Caps every attached selector at its current quantity plus the given offset
    fun updateMaxQuantities(offset: Int) {
        selectorButtons.forEach { button ->
            if (button.isAttachedToWindow) {
                // For example, a selector at quantity 2 with offset 3 gets max 5, and an offset of
                // 0 pins each attached selector at its current value.
                val maxQuantity = button.quantity + offset
                button.max = maxQuantity
            }
        }
    }

    fun submitList(dataSet: List<TicketTypeSelectorItem>, shouldLockNewTicketsPurchase: Boolean) {
        dataset = dataSet
        this.shouldLockNewTicketsPurchase = shouldLockNewTicketsPurchase
        // Forces every visible row to rebind.
        notifyDataSetChanged()
    }

    /**
     * The safe cast ignores holders of any other class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TicketTypeViewHolder)?.bind(dataset[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TicketSelectorRowBinding.inflate(parent.inflater, parent, false)
        // Registered here so updateMaxQuantities can reach this selector later.
        selectorButtons.add(binding.selector)
        return TicketTypeViewHolder(binding, onTicketQuantityChange, shouldLockNewTicketsPurchase)
    }
}
