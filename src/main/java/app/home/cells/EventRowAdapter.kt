/*
 * Renders event rows in a delegate-based list: the base class is given the row_event layout and a
 * predicate that claims only Model items, createViewHolder inflates the binding once per view, and
 * bindViewHolder hands each Model to the holder. The holder writes every view from the model on
 * each bind, and each optional view is set visible or hidden in both branches, so a recycled row
 * keeps nothing from its previous item. Tapping a row passes the item's event id and version to
 * the callback given to the constructor.
 */
package app.home.cells

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import app.binding.RowEventBinding
import app.extensions.hide
import app.extensions.inflater
import app.extensions.show
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.event.EventVersion
import com.melletix.presentation.generic.BadgeType
import text.ResourceText
import text.TextValue
import text.resolve

class EventRowAdapter(
    private val onActionClick: (String, EventVersion) -> Unit
) : AbstractDelegate<EventRowAdapter.Model, EventRowAdapter.EventViewHolder>(
    R.layout.row_event,
    { row -> row is Model }
) {

    override fun createViewHolder(parent: ViewGroup): EventViewHolder {
        val itemDataBinding = RowEventBinding.inflate(parent.inflater, parent, false)
        return EventViewHolder(itemDataBinding, onActionClick)
    }

    // Payloads are ignored, so partial updates still rebind the whole row.
    override fun bindViewHolder(
        holder: EventViewHolder,
        item: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(item)
    }

    // region EventViewHolder
    class EventViewHolder(
        private val binding: RowEventBinding,
        private val onActionClick: (String, EventVersion) -> Unit) : DelegateViewHolder(binding.root) {

        /**
         * Read once per holder and reused to resolve every TextValue in bind.
         */
        private val resources = binding.root.resources

        fun bind(item: Model) {
            binding.subtitle.setText(item.eventName.resolve(resources))

            bindTexts(item)
            bindIcon(item)
            bindImage(item)
            bindBadge(item)
            bindLabel(item)
            bindCaption(item)
            // Set again on every bind so the lambda captures the item now shown, not the one this
            // recycled holder showed before.
            binding.root.setOnClickListenerSafe { onActionClick(item.eventId, item.eventVersion) }
        }

        private fun bindTexts(item: Model) {
            binding.caption.setText(item.dayOfMonth.resolve(resources))
            binding.value.setText(item.month.resolve(resources))
        }

        private fun bindIcon(item: Model) {
            ImageLoader.loadUrl(binding.icon, item.hostThumbnail, ImageLoader.defaultError)
        }

        private fun bindBadge(item: Model) {
            // When parsing gives null the arrow is removed with GONE, so it takes no space in the
            // layout.
            val badgeType = BadgeType.parseOrNull(item.badge)
            badgeType?.let {
                binding.arrow.setImageResource(it.stringRes)
                binding.arrow.setVisibility(View.VISIBLE)
            } ?: binding.arrow.setVisibility(View.GONE)
        }

        private fun bindCaption(item: Model) {
            // A null caption hides the title view.
            item.caption?.let {
                binding.title.setText(it.resolve(resources))
                binding.title.show()
            } ?: binding.title.hide()
        }

        private fun bindImage(item: Model) {
            // defaultCover, which may be null, is passed as the fallback image alongside Glide's
            // AUTOMATIC disk cache strategy.
            ImageLoader.loadUrlWithOptions(binding.image, item.imageUrl, item.defaultCover, DiskCacheStrategy.AUTOMATIC)
            // Past events are dimmed to half opacity; alpha is set in both cases so a recycled
            // view does not stay dimmed.
            binding.image.setAlpha(if (item.isInThePast) 0.5f else 1.0f)
        }

        private fun bindLabel(item: Model) {
            item.label?.let { label ->
                binding.label.setText(label.text.resolve(resources))
                // The label holds color resource ids, which ContextCompat turns into color ints
                // using the label view's context.
                binding.label.setTextColor(ContextCompat.getColor(binding.label.context, label.textColor))
                binding.label.setBackgroundColor(ContextCompat.getColor(binding.label.context, label.backgroundColor))
                binding.label.show()
            } ?: binding.label.hide()
        }
    }

    // endregion

    // region Models
    data class Model(
        override val listId: String,
        val eventName: TextValue,
        val eventId: String,
        val eventVersion: EventVersion,
        val dayOfMonth: TextValue,
        val month: TextValue,
        val label: EventLabel?,
        val imageUrl: String?,
        val defaultCover: Int?,
        val badge: String?,
        val isInThePast: Boolean,
        val hostThumbnail: String?,
        val caption: TextValue?
    ) : ListItem

    data class EventLabel(val text: ResourceText, @ColorRes val textColor: Int, @ColorRes val backgroundColor: Int)
    // endregion
}
