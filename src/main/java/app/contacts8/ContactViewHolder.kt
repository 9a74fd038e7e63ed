package app.contacts8

import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import app.extensions.show
import app.invite.model.ContactListItem
import app.res.ViewIds

import com.melletix.R

open class ContactViewHolder(
        v: View
) : BaseContactViewHolder(v) {
    /**
     * Call bindListeners after this, because this clears the checkbox listener.
     */
    fun bindContact(contact: ContactListItem, selected: Boolean, loading: Boolean) {
        super.bind(contact)
        itemView.findViewById<CheckBox>(ViewIds.contactCheckBox)
                .show()
        // The listener is cleared before isChecked is set, so restoring a recycled row's state
        // does not fire onClick.
        itemView.findViewById<CheckBox>(ViewIds.contactCheckBox)
                .setOnCheckedChangeListener(null)
        itemView.findViewById<CheckBox>(ViewIds.contactCheckBox)
                .isChecked = selected
        updateState(selected, loading)
    }

    fun bindListeners(onClick: (View) -> Unit) {
        itemView.setOnClickListener {
            onClick.invoke(it)
        }
        // A checkbox toggle reports the whole row view, the same as a row tap.
        itemView.findViewById<CheckBox>(ViewIds.contactCheckBox)
                .setOnCheckedChangeListener { _, _ ->
                    onClick.invoke(itemView)
                }
    }

    fun updateState(selected: Boolean, loading: Boolean) {
        // The progress indicator is fully gone when not loading, so it takes no layout space.
        itemView.findViewById<ProgressBar>(ViewIds.contactProgress).visibility = if (loading) View.VISIBLE else View.GONE
        val context = itemView.context
        if (selected) {
            itemView.findViewById<ConstraintLayout>(ViewIds.contactContainer)
                    .background = context.getDrawable(R.drawable.element_selector_accent_background)
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.contactContainer)
                    .background = context.getDrawable(R.drawable.element_selector)
        }
    }
}
