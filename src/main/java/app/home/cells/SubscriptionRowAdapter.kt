/*
 * Shows one subscription per row, inflated through RowSubscriptionBinding, with logo, name, amount
 * and last payment date, and reports taps on the whole row. The Model carries these strings
 * already formatted, so bind copies them into the views unchanged. The onClick callback is passed
 * from the adapter to each holder and is called with the bound Model.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.RowSubscriptionBinding
import app.extensions.inflater
import app.ui.util.setOnClickListenerSafe
import com.melletix.R

class SubscriptionRowAdapter(
    private val onClick: (SubscriptionRowAdapter.Model) -> Unit
) : AbstractDelegate<SubscriptionRowAdapter.Model, SubscriptionRowAdapter.SubscriptionViewHolder>(
    viewType = R.layout.row_subscription,
    isForViewType = { data -> data is SubscriptionRowAdapter.Model }
) {

    override fun createViewHolder(parent: ViewGroup): SubscriptionViewHolder {
        // attachToParent is false so the list can attach the view itself, while passing parent
        // still gives the inflated root its layout params.
        val binding = RowSubscriptionBinding.inflate(parent.inflater, parent, false)
        return SubscriptionViewHolder(binding, onClick)
    }

    override fun bindViewHolder(
        holder: SubscriptionViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    class SubscriptionViewHolder(
        private val binding: RowSubscriptionBinding,
        private val onClick: (Model) -> Unit
    ) : DelegateViewHolder(binding.root) {

        fun bind(data: Model) {
            binding.icon.loadAvatarImage(data.logoUrl)
            binding.name.text = data.subscriptionName
            binding.price.text = data.formattedAmount
            binding.date.text = data.lastPaymentDate

            // The listener is set again on each bind so a tap reports the Model shown now, and
            // subscriptionId, which is never displayed, reaches the callback with it.
            binding.root.setOnClickListenerSafe { onClick(data) }
        }
    }

    data class Model(
        override val listId: String,
        val subscriptionId: String,
        val logoUrl: String,
        val subscriptionName: String,
        val formattedAmount: String,
        val lastPaymentDate: String
    ) : ListItem
}
