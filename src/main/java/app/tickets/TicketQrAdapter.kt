/*
 * Renders one ticket QR page for each Model in a delegate-based list. createViewHolder inflates
 * the page layout, and bindViewHolder passes the model to the holder. The holder fills in the
 * name, price and QR bitmap, then sets up the status block. That block is visible for refunded or
 * checked-in tickets and hidden otherwise. Each bind sets or hides every status view, so a reused
 * holder does not keep the state of the ticket it showed before.
 */
package app.tickets

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.content.res.Resources
import android.view.ViewGroup
import app.avatar.AvatarIconModel
import app.binding.PageTicketQrBinding
import app.extensions.hide
import app.extensions.layoutInflater
import app.qr2.QrScanResult
import text.TextValue
import app.extensions.show
import com.melletix.R

class TicketQrAdapter : AbstractDelegate<TicketQrAdapter.Model, TicketQrAdapter.TicketQrViewHolder>(
    viewType = R.layout.page_ticket_qr,
    isForViewType = { data: Any -> data is TicketQrAdapter.Model }
) {
    override fun createViewHolder(parent: ViewGroup) = TicketQrViewHolder(
        binding = PageTicketQrBinding.inflate(
            parent.layoutInflater,
            parent,
            false
        )
    )

    // Payloads are ignored, so every bind, including a partial update, rebinds the whole page.
    override fun bindViewHolder(holder: TicketQrViewHolder, data: Model, position: Int, payloads: List<Any>) {
        holder.bind(data)
    }

    class TicketQrViewHolder(private val binding: PageTicketQrBinding) : DelegateViewHolder(binding.root) {
        fun bind(data: Model) {
            // The root view's resources are used to resolve the TextValue fields into strings.
            val resources = binding.root.resources

            binding.apply {
                ticketQrName.text = data.ticketName.resolve(resources)
                ticketQrPrice.text = data.ticketPrice.resolve(resources)
                ticketQrImage.setImageBitmap(data.qr.bitmap)
            }

            bindStatus(data, resources)
        }

        private fun bindStatus(item: Model, resources: Resources) {
            // The status views are made visible before either status is drawn, because a reused
            // holder may have hidden them in an earlier bind.
            when {
                item.isRefunded || item.isCheckedIn -> {
                    resetStatusViews()

                    // When both flags are true, the refunded branch is checked first and wins, so
                    // a refunded ticket never shows as validated.
                    when {
                        item.isRefunded -> showRefunded(resources)
                        item.isCheckedIn -> showValidated(resources)
                    }
                }

                else -> hideStatus()
            }
        }

        /**
         * The image, text and container are all hidden together, so none of them keeps a status
         * from an earlier bind.
         */
        private fun hideStatus() {
            hide(binding.ticketQrStatusImage)
            hide(binding.ticketQrStatusText)
            hide(binding.ticketQrStatusContainer)
        }

        private fun resetStatusViews() {
            show(binding.ticketQrStatusImage)
            show(binding.ticketQrStatusText)
            show(binding.ticketQrStatusContainer)
        }

        /**
         * Sets the status avatar to an amount icon on the refunded background, then sets the
         * refunded label.
         */
        private fun showRefunded(resources: Resources) {
            binding.ticketQrStatusImage.apply {
                setAvatar(
                    AvatarIconModel(
                        iconRes = R.drawable.ic_amount_br,
                        tintRes = R.color.verse_white,
                        backgroundRes = R.color.tomato_main
                    )
                )
            }
            binding.ticketQrStatusText.text = resources.getString(R.string.events_new_qr_tickets_details_refunded)
        }

        /**
         * Sets the status avatar to a check icon on the validated background, then sets the
         * validated label.
         */
        private fun showValidated(resources: Resources) {
            binding.ticketQrStatusImage.apply {
                setAvatar(
                    AvatarIconModel(
                        iconRes = R.drawable.ic_check_br,
                        tintRes = R.color.verse_white,
                        backgroundRes = R.color.avocado_main
                    )
                )
            }
            binding.ticketQrStatusText.text = resources.getString(R.string.events_new_qr_tickets_details_validated)
        }
    }

    // The list item behind one QR page. listId satisfies ListItem, and the two flags decide which
    // status, if any, bindStatus shows.
    data class Model(
        override val listId: String,
        val ticketName: TextValue,
        val ticketPrice: TextValue,
        val qr: QrScanResult,
        val isRefunded: Boolean,
        val isCheckedIn: Boolean
    ) : ListItem
}
