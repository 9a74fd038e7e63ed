/*
 * Builds and binds a padded AmountMedium cell for list items that are AmountRowAdapter.Model,
 * under the view_amount_medium view type. createViewHolder builds the view once and gives it equal
 * spacing_4x padding on all four sides. bindViewHolder passes each Model to the holder, which
 * resolves the text values and the theme colour against the view's own resources and context.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.resolveThemeColor
import app.extensions.setLayoutSize
import com.melletix.R
import com.melletix.bluerocket.view.amount.AmountMedium
import text.AmountText
import text.TextValue
import text.resolveToString

class AmountRowAdapter : AbstractDelegate<AmountRowAdapter.Model, AmountRowAdapter.AmountViewHolder>(
    viewType = R.layout.view_amount_medium,
    isForViewType = { data -> data is AmountRowAdapter.Model }
) {

    override fun createViewHolder(parent: ViewGroup): AmountViewHolder {
        val context = parent.context
        val amountMedium = AmountMedium(context).apply {
            setLayoutSize()
            val padding = parent.resources.getDimensionPixelSize(R.dimen.spacing_4x)
            setPadding(padding, padding, padding, padding)
        }
        return AmountViewHolder(amountMedium)
    }

    override fun bindViewHolder(holder: AmountViewHolder, data: Model, position: Int, payloads: List<Any>) {
        holder.bind(data)
    }

    class AmountViewHolder(private val amount: AmountMedium) : DelegateViewHolder(amount) {
        fun bind(data: Model) {
            // backgroundColor holds a theme attribute, not a colour value, so it is resolved
            // against the view's theme first; it defaults to verse_highlighted_background.
            amount.setBackgroundColor(amount.context.resolveThemeColor(data.backgroundColor))
            // Title and subtitle are optional and a null is passed to the view as null; amount is
            // required and always resolved.
            amount.setTitle(data.title?.resolveToString(amount.resources))
            amount.setText(data.subtitle?.resolveToString(amount.resources))
            amount.setAmount(data.amount.resolveToString(resources = amount.resources))
        }
    }

    data class Model(
        override val listId: String,
        val title: TextValue? = null,
        val amount: AmountText,
        val subtitle: TextValue? = null,
        val backgroundColor: Int = R.attr.verse_highlighted_background
    ) : ListItem
}
