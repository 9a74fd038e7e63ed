/*
 * Renders CaptionRow cells with an optional icon, a title that can colour one part of itself, and
 * an optional action text whose taps go back to the caller. The adapter creates a bare CaptionRow,
 * and each bind sets the row's background, icon visibility, title, action text, action colour and
 * click handler again from the Model. The onActionClicked callback is passed from the adapter to
 * every holder and receives the Model that is bound.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import app.extensions.setLayoutSize
import app.ui.util.resolveThemeAttribute
import com.melletix.R
import com.melletix.bluerocket.view.row.CaptionRow
import text.TextValue
import text.TwoPartText
import text.resolve

class CaptionRowAdapter(
    private val onActionClicked: (CaptionRowAdapter.Model) -> Unit
) : AbstractDelegate<CaptionRowAdapter.Model, CaptionRowAdapter.CaptionViewHolder>(
    R.layout.view_caption_row, { data -> data is CaptionRowAdapter.Model }
) {

    override fun createViewHolder(parent: ViewGroup): CaptionViewHolder {
        val context = parent.context
        val row = CaptionRow(context)
        row.setLayoutSize()
        return CaptionViewHolder(row, onActionClicked)
    }

    override fun bindViewHolder(
        holder: CaptionViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    class CaptionViewHolder(
        private val row: CaptionRow,
        private val onActionClicked: (Model) -> Unit
    ) : DelegateViewHolder(row) {

        // Colours the second part of the title where it appears inside the first part.
        private fun buildStyledTitle(context: Context, title: TwoPartText): SpannableStringBuilder {
            val fullText = title.first.resolve(context.resources)
            val highlight = title.second?.resolve(context.resources)?.toString() ?: ""

            val spannable = SpannableStringBuilder(fullText)
            // indexOf finds only the first match, so a repeated highlight is coloured once, and
            // when there is no match start is -1 and the text comes back without a span. Example:
            // "Pay Anna" with highlight "Anna" gives start 4 and end 8.
            val start = fullText.indexOf(highlight)
            val end = start + highlight.length
            if (start >= 0) {
                // The coloured part uses normal_text_color from the row's theme.
                val color = context.resolveThemeAttribute(R.attr.normal_text_color)
                spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        fun bind(data: Model) {
            row.setBackgroundColor(row.context.resolveThemeAttribute(data.backgroundColor))
            // The icon is hidden unless one is given; its image and tint are set only when an icon is given.
            row.setLeftIconVisible(false)
            data.icon?.let {
                row.setIcon(it)
                row.setLeftIconVisible(true)
                row.setIconColorAttr(data.iconColor)
            }

            // A TwoPartText title keeps its span because the SpannableStringBuilder is passed as
            // it is, while any other TextValue is turned into a plain String.
            row.title = when (data.title) {
                is TwoPartText -> buildStyledTitle(row.context, data.title)
                else -> data.title.resolve(row.resources).toString()
            }

            // A null actionText is passed to the row as null, yet its colour is still set from
            // actionTextColor, which defaults to verse_main.
            row.setActionText(data.actionText?.resolve(row.resources)?.toString())
            row.setActionTextColor(row.context.resolveThemeAttribute(data.actionTextColor))

            // The listener is replaced on each bind, so a recycled row reports the Model it now
            // shows and not one from an earlier position.
            row.setOnActionClick {
                onActionClicked(data)
            }
        }
    }

    data class Model(
        override val listId: String,
        val icon: Int? = null,
        val iconColor: Int = R.attr.normal_text_color,
        val title: TextValue,
        val actionText: TextValue? = null,
        val actionTextColor: Int = R.attr.verse_main,
        val backgroundColor: Int = R.attr.verse_highlighted_background
    ) : ListItem
}
