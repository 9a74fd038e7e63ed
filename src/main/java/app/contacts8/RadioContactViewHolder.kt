package app.contacts8

import android.view.View
import android.widget.RadioButton

import app.extensions.show
import app.invite.model.ContactListItem
import app.res.ViewIds

class RadioContactViewHolder(
        v: View
) : BaseContactViewHolder(v) {
    /**
     * Updates the radio without rebinding, and no click callback fires from here.
     */
    fun setChecked(checked: Boolean) {
        itemView.findViewById<RadioButton>(ViewIds.contactRadioButton).isChecked = checked
    }

    fun bindContact(contact: ContactListItem, onSelected: (Int) -> Unit) {
        super.bind(contact)
        itemView.findViewById<RadioButton>(ViewIds.contactRadioButton)
                .show()
        itemView.setOnClickListener {
            // The position is read at click time, so it follows later moves. It can be
            // RecyclerView.NO_POSITION while the row is not bound.
            onSelected.invoke(adapterPosition)
        }
        itemView.findViewById<RadioButton>(ViewIds.contactRadioButton)
                .setOnClickListener {
                    onSelected.invoke(adapterPosition)
                }
    }
}
