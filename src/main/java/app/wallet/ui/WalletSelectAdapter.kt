/*
 * Renders wallet rows that can show a selection control. A tap on the row, or checking the
 * control, reports the item through selectClick. When an update changes only isSelected,
 * getChangePayload returns true, and onBindViewHolder rebinds just the control rather than the
 * whole row.
 */
package app.wallet.ui

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.avatar.AvatarTextModel
import app.binding.RowWalletBinding
import app.extensions.inflater
import app.extensions.show
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import text.TextValue
import text.resolve

class WalletSelectAdapter(
    private val selectClick: (WalletSelectAdapter.WalletItem) -> Unit
) : AbstractDelegate<WalletSelectAdapter.WalletItem, WalletSelectAdapter.WalletViewHolder>(
    R.layout.row_wallet,
    { data -> data is WalletSelectAdapter.WalletItem }
) {

    class WalletViewHolder(
        private val binding: RowWalletBinding,
        private val selectClick: (WalletItem) -> Unit
    ) : DelegateViewHolder(binding.root) {

        fun bind(data: WalletItem) = with(binding) {
            val resources = root.resources

            icon.setAvatar(AvatarTextModel(data.icon, backgroundRes = R.color.verse_light))
            name.text = data.name
            balance.text = data.balance.resolve(resources)
            // The listener is removed before isChecked is set, so restoring a row's state during
            // binding does not fire selectClick. It is attached again below.
            select.setOnCheckedChangeListener(null)

            if (data.showSelector) {
                select.show()
                select.isChecked = data.isSelected
            }

            root.setOnClickListenerSafe { onRootClick(data, it) }
            select.setOnCheckedChangeListener { sel, checked ->
                onCheckedChange(data, sel, checked)
            }
        }

        fun bindSelection(data: WalletItem) = with(binding) {
            if (data.showSelector) {
                select.show()
                select.isChecked = data.isSelected
            }
        }

        private fun onRootClick(data: WalletItem, it: View) {
            selectClick.invoke(data)
        }

        private fun onCheckedChange(data: WalletItem, sel: CompoundButton?, checked: Boolean) {
            // Unchecking is ignored, so only a newly checked control reports a selection.
            if (checked) selectClick.invoke(data)
        }
    }

    override fun onBindViewHolder(
        holder: WalletViewHolder,
        data: WalletItem,
        position: Int,
        payloads: List<Any>
    ) {
        // A `true` payload means only the selection state changed
        if (payloads.isEmpty()) {
            holder.bind(data)
        } else if (payloads[0] == true) {
            holder.bindSelection(data)
        }
    }

    override fun createViewHolder(parent: ViewGroup): WalletViewHolder {
        return WalletViewHolder(
            RowWalletBinding.inflate(parent.inflater, parent, false),
            selectClick
        )
    }

    // listId identifies the row in the list and is separate from walletId.
    data class WalletItem(
        override val listId: String,
        val walletId: String,
        val icon: String,
        val name: String,
        val balance: TextValue,
        val showSelector: Boolean = false,
        val isSelected: Boolean = false
    ) : ListItem {

        /**
         * If the old item was not selected and the new one is, this returns true. If the selection
         * is the same, or the old item is of another type, it returns null, meaning there is no
         * selection-only payload.
         */
        override fun getChangePayload(oldItem: Any): Any? {
            return if (oldItem is WalletItem) {
                if (oldItem.isSelected != isSelected) {
                    return true
                } else {
                    return null
                }
            } else {
                null
            }
        }
    }
}
