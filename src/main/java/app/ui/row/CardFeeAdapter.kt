/*
 * Renders a card-fee row from a Model holding a charge text, a payment method text and an avatar
 * image for that method. The delegate claims only CardFeeAdapter.Model items. createViewHolder
 * inflates the binding and hands over a callback that takes no arguments. Each bind then writes
 * both texts and puts the avatar's icon, tinted with its color, at the start of the payment method
 * view.
 */
package app.ui.row

import android.view.ViewGroup
import app.avatar.AvatarImage
import com.melletix.R
import app.binding.BankTransferCardFeeBinding as RowBankTransferCardFeeBinding
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import app.extensions.inflater
import app.extensions.setDrawables
import text.TextResolver
import text.TextValue

class CardFeeAdapter(
    private val onClick: () -> Unit
) : AbstractDelegate<CardFeeAdapter.Model, CardFeeAdapter.CardFeeViewHolder>(
    viewType = R.layout.row_bank_transfer_card_fee,
    isForViewType = { it is CardFeeAdapter.Model }
) {

    override fun bindViewHolder(holder: CardFeeViewHolder, data: Model, i: Int, payloads: List<Any>) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): CardFeeViewHolder {
        val binding = RowBankTransferCardFeeBinding.inflate(parent.inflater, parent, false)
        return CardFeeViewHolder(binding, onClick)
    }

    class CardFeeViewHolder(
        private val binding: RowBankTransferCardFeeBinding,
        onClick: () -> Unit
    ) : DelegateViewHolder(binding.root) {

        init {
            // Only the cardSelector view reacts to clicks, not the whole row, and the callback
            // gets no item, so the caller learns that the selector was tapped but not which row's
            // model was bound.
            binding.cardSelector.setOnClickListener {
                onClick()
            }
        }

        fun bind(data: Model) {
            TextResolver.setText(binding.charge, data.charge)
            TextResolver.setText(binding.paymentMethod, data.paymentMethod)

            // Read from the row's resources on every bind and passed to setDrawables as the
            // padding, next to the icon and the tint taken from paymentMethodImage.
            val spacing = binding.root.resources.getDimensionPixelSize(R.dimen.spacing_large)

            // The second drawable argument is left at its default.
            binding.paymentMethod.setDrawables(
                start = data.paymentMethodImage.icon,
                padding = spacing,
                tint = data.paymentMethodImage.color
            )
        }
    }

    data class Model(
        override val listId: String,
        val charge: TextValue,
        val paymentMethod: TextValue,
        val paymentMethodImage: AvatarImage
    ) : ListItem
}
