/*
 * Renders an error card in a delegate-based list and routes the card's action back to the caller.
 * The delegate claims Model items, builds a CardError with spacing_4x margins on all sides, and
 * hands the constructor's onClick callback to each holder. Binding resolves the title, the
 * description and the optional action text. It then installs a listener that passes the bound
 * Model to onClick.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.View
import android.view.ViewGroup
import app.extensions.setMargins
import text.TextResolver
import text.TextValue
import com.melletix.R
import com.melletix.bluerocket.view.messages.CardError

class ErrorCardAdapter(
    private val onClick: (Model) -> Unit
) : AbstractDelegate<
        ErrorCardAdapter.Model,
        ErrorCardAdapter.ErrorCardHolder
        >(
    viewType = R.layout.view_card_error,
    isForViewType = { data ->
        data is Model
    }
) {
    override fun bindViewHolder(holder: ErrorCardHolder, data: Model, position: Int, payloads: List<Any>) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): ErrorCardHolder {
        val size = parent.resources.getDimensionPixelSize(R.dimen.spacing_4x)
        return ErrorCardHolder(
            CardError(parent.context).setMargins(
                size, size, size, size
            ),
            onClick
        )
    }

    data class Model(
        override val listId: String,
        val title: TextValue,
        val description: TextValue,
        val actionText: TextValue?,
        val retries: Int
    ) : ListItem

    class ErrorCardHolder(
        private val errorView: CardError,
        private val onClick: (Model) -> Unit
    ) : DelegateViewHolder(errorView) {
        fun bind(data: Model) {
            errorView.setTitle(TextResolver.resolveString(data.title, errorView.resources))
            errorView.setDescription(TextResolver.resolveString(data.description, errorView.resources))
            // A null actionText is not resolved and is passed on as null, so models without an
            // action still set the action text on every bind.
            errorView.setActionText(data.actionText?.let {
                TextResolver.resolveString(it, errorView.resources)
            })
            // The listener is replaced on each bind, so a click always reports the model most
            // recently bound to this holder, including its current retries value.
            errorView.setOnActionClick { handleClick(this, data, it) }
        }

        private fun handleClick(holder: ErrorCardHolder, data: Model, view: View) {
            holder.onClick(data)
        }
    }
}
