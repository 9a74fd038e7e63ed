/*
 * Renders a tappable statements month row and passes the bound Model to onClick when the row is
 * tapped. This delegate claims only Model instances. Each holder keeps the last Model it was bound
 * to, and its root click listener reports that Model.
 */
package statements2

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.StatementsMonthBinding
import app.extensions.inflater
import text.TextValue
import text.setTextValue
import com.melletix.R

class StatementsMonthAdapter(
    private val onClick: (StatementsMonthAdapter.Model) -> Unit
) : AbstractDelegate<StatementsMonthAdapter.Model, StatementsMonthAdapter.MonthViewHolder>(
    R.layout.statements_month,
    { data -> data is StatementsMonthAdapter.Model }
) {

    override fun createViewHolder(parent: ViewGroup): MonthViewHolder {
        val itemBinding = StatementsMonthBinding.inflate(
            parent.inflater,
            parent,
            false
        )
        return MonthViewHolder(
            binding = itemBinding,
            onClick = onClick
        )
    }

    override fun onBindViewHolder(
        holder: MonthViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    class MonthViewHolder(
        private val binding: StatementsMonthBinding,
        onClick: (Model) -> Unit
    ) : DelegateViewHolder(binding.root) {

        /**
         * Assigned in bind; tapping before any bind would throw because the lateinit is still
         * unset.
         */
        private lateinit var model: Model

        init {
            // Registered once in init, yet the listener reads model at tap time, so rebinding
            // needs no new listener.
            binding.root.setOnClickListener {
                onClick.invoke(model)
            }
        }

        fun bind(data: Model) {
            this.model = data
            binding.text.setTextValue(data.text)
        }

    }

    data class Model(
        override val listId: String,
        val text: TextValue,
        val parcel: Any?
    ) : ListItem

}
