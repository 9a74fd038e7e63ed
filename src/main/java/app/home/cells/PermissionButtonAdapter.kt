/*
 * Shows a single tappable permission row. createViewHolder inflates the row layout without
 * attaching it to the parent and wires the root's click to the adapter's callback. Binding does
 * nothing, because the model holds only its list id. PermissionButtonMatcher selects these rows by
 * model type.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.ContactPermissionButtonBinding
import app.ui.util.getLayoutInflater
import app.ui.util.setOnClickListenerSafe
import com.melletix.R

class PermissionButtonAdapter(
    private val onButtonClick: () -> Unit
) : AbstractDelegate<PermissionButtonAdapter.PermissionButtonModel, PermissionButtonAdapter.PermissionButtonHolder>(
    viewType = R.layout.view_contact_permission_button,
    isForViewType = PermissionButtonMatcher
) {
    override fun createViewHolder(parent: ViewGroup): PermissionButtonHolder {
        val binding = ContactPermissionButtonBinding.inflate(
            parent.getLayoutInflater(),
            parent,
            false
        ).apply {
            // The whole row is the click target. The callback receives no item, so every row of
            // this type triggers the same action.
            root.setOnClickListenerSafe {
                onButtonClick()
            }
        }
        return PermissionButtonHolder(binding)
    }

    override fun bindViewHolder(
        holder: PermissionButtonHolder,
        data: PermissionButtonModel,
        position: Int,
        payloads: List<Any>
    ) {
        // Nothing to bind
    }

    class PermissionButtonHolder(
        private val binding: ContactPermissionButtonBinding
    ) : DelegateViewHolder(binding.root)

    data class PermissionButtonModel(
        override val listId: String
    ) : ListItem {
        override fun getChangePayload(newItem: Any): Any? =
            super.getChangePayload(newItem)


        /**
         * Equality, hashing and this text all depend on listId alone.
         */
        override fun toString() = "Model(listId=$listId)"
    }

    object PermissionButtonMatcher : (Any) -> Boolean {
        override fun invoke(item: Any) = item is PermissionButtonModel
    }
}
