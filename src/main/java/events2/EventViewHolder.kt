/*
 * Fills one event row with the event name, image, host thumbnail and badge, day and month text,
 * status label and click handling. bind is the single entry point and calls the private helpers in
 * turn, each touching only its own views from the binding made in init. Because rows are recycled,
 * the host-less branch clears the thumbnail and hides the badge so that a previous event's host
 * does not linger.
 */
package events2

import android.view.View
import app.base.DataBindingViewHolder
import databinding.RowEventBinding
import app.invite.item.EventViewAction
import app.tickets2.EventStatusViews
import app.ui.util.ImageLoader
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.event.Event
import com.melletix.presentation.generic.BadgeType
import io.reactivex.functions.Consumer

class EventViewHolder(v: View) : DataBindingViewHolder(v) {
    private val binding: RowEventBinding

    companion object

    private fun bindBadge(contact: Contact) {
        val type = BadgeType.parseOrNull(contact.badge)

        if (type != null) {
            // The badge type's resource is shown in the arrow image view; a badge that cannot be
            // parsed hides it.
            binding.arrow.setImageResource(type.stringRes)
            binding.arrow.visibility = View.VISIBLE
        } else binding.arrow.visibility = View.GONE
    }

    private fun bindText(item: EventListItem) {
        binding.caption.text = item.day
        binding.value.text = item.month
    }

    private fun bindImage(event: Event, option: Int) {

        // Load Image
        ImageLoader.loadUrlWithOptions(
            binding.image,
            event.imageUrl,
            option,
            com.bumptech.glide.load.engine.DiskCacheStrategy.DATA
        )

        // bind alpha
        val alpha = if (event.isItPastEvent(System.currentTimeMillis())) .5f else 1f
        // Past events are drawn at half opacity and current or future ones fully opaque, judged
        // against the current time at bind.
        binding.image.alpha = alpha
    }

    private fun bindThumbnail(contact: Contact) {
        ImageLoader.loadUrlWithError(binding.icon, contact.getThumbnail(), ImageLoader.defaultError)
    }

    private fun bindClickListener(
        onClickAction: Consumer<EventViewAction>,
        event: Event,
    ) {
        // Replaces any earlier listener, so a recycled row reports only its newest event;
        // exceptions from the consumer are printed rather than propagated.
        binding.rowContainer.setOnClickListener { v: View? ->
            try {
                onClickAction.accept(
                    EventViewAction(
                        binding.rowContainer,
                        binding.image,
                        event
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bindAllEventStates(event: Event): Long {
        val currentTime = System.currentTimeMillis()

        EventStatusViews.bindEventStatus(binding.label, event.getAllEventStates(currentTime))

        return currentTime
    }

    fun bind(eventListItem: EventListItem, option: Int, onClickAction: Consumer<EventViewAction>) {
        val event = eventListItem.event

        binding.subtitle.text = event.name

        bindImage(event, option)

        val host = event.host
        if (host != null) {
            bindThumbnail(host)
            bindBadge(host)
        } else {
            // Clears any pending or shown image load for the icon.
            com.bumptech.glide.Glide.with(binding.icon).clear(binding.icon)
            binding.arrow.visibility = View.GONE
        }

        bindText(eventListItem)
        bindAllEventStates(event)

        bindClickListener(onClickAction, event)
    }

    init {
        // The view passed in must be inflated from row_event, or bind throws.
        binding = RowEventBinding.bind(v)
    }
}
