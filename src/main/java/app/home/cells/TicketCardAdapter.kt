/*
 * Shows a ticket card for each Model item in a delegate-based list and reports a tap as an event
 * id and EventVersion pair. The delegate creates TicketCard views through setLayoutSize and gives
 * each holder the constructor's callback. Binding applies the state, event name and alert text to
 * every card. It fills the date and image only for states other than EMPTY_STATE, then attaches
 * the click handler, which checks the event fields before calling back.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.View
import android.view.ViewGroup
import app.extensions.setLayoutSize
import text.RawText
import text.ResourceText
import text.TextResolver
import text.TextValue
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.cards.TicketCard
import com.melletix.data.model.event.EventVersion

class TicketCardAdapter(
    private val onActionClick: (String, EventVersion) -> Unit
) : AbstractDelegate<TicketCardAdapter.Model, TicketCardAdapter.TicketCardHolder>(
    viewType = R.layout.view_ticket_card,
    isForViewType = { data -> data is Model }
) {
    override fun bindViewHolder(
        holder: TicketCardHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): TicketCardHolder =
        TicketCardHolder(TicketCard(parent.context).setLayoutSize(), onActionClick)

    // The date fields default to empty RawText, and image, cover and alert default to null, so a
    // card can be built from listId, state, eventName and the two nullable event fields alone.
    data class Model(
        override val listId: String,
        val state: TicketCard.State,
        val eventName: TextValue,
        val eventId: String?,
        val eventVersion: EventVersion?,
        val dayOfMonth: RawText = RawText(""),
        val dateMonthYear: RawText = RawText(""),
        val image: String? = null,
        val defaultCover: Int? = null,
        val alertText: ResourceText? = null
    ) : ListItem

    class TicketCardHolder(
        private val ticketCard: TicketCard,
        private val actionListener: (String, EventVersion) -> Unit
    ) : DelegateViewHolder(ticketCard) {

        fun bind(data: Model) {
            with(data) {
                ticketCard.setState(state)
                ticketCard.setEventName(TextResolver.resolve(eventName, ticketCard.resources).toString())
                // Alert text is always assigned, so a model without one clears the previous
                // item's alert on a recycled card.
                ticketCard.setAlertText(
                    alertText?.let { TextResolver.resolve(it, ticketCard.resources).toString() } ?: ""
                )

                // Date and image are applied only for states other than EMPTY_STATE; cards in
                // EMPTY_STATE skip both calls.
                if (state != TicketCard.State.EMPTY_STATE) {
                    val title = TextResolver.resolve(dayOfMonth, ticketCard.resources).toString()
                    val subTitle = TextResolver.resolve(dateMonthYear, ticketCard.resources).toString()
                    ticketCard.setDate(title, subTitle)
                    ticketCard.loadImage(image, defaultCover)
                }

                bindActionClick(data)
            }
        }

        private fun bindActionClick(data: Model) {
                // The listener is set again on each bind, so it captures the current model rather
                // than the one the recycled card first showed.
                ticketCard.setOnClickListenerSafe {
                    onActionClicked(data, this, it)
                }
        }

        // The action is only forwarded when both the event id and its version are known
        private fun onActionClicked(data: Model, holder: TicketCardHolder, view: View) {
            val id = data.eventId ?: return
            // For example, eventId "e1" with a null eventVersion returns here, and actionListener
            // is not called.
            val version = data.eventVersion ?: return
            holder.actionListener(id, version)
        }
    }
}
