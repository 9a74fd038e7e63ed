/*
 * Binds a contact row for selection. After the base binding, a contact whose isChecked is true is
 * drawn at half opacity with its checkbox hidden and its title and subtitle disabled. Any other
 * contact gets full opacity, a visible checkbox and enabled text.
 */
package app.contacts.select

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.contacts8.ContactViewHolder
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import invite.ReferralSection

class ContactRowHolder(v: View): ContactViewHolder(v) {

    fun bindSelectable(contact: ReferralSection, isMultiSelect: Boolean, isConfirmed: Boolean) {
        // This runs first, so the alpha, checkbox and enabled states set below are the last ones
        // applied to these views.
        super.bindContact(contact, isMultiSelect, isConfirmed)

        if (contact.isChecked) {
            hideCheckBox()
            itemView.findViewById<ConstraintLayout>(ViewIds.contactLayout).alpha = 0.50f
        } else {
            showCheckBox()
            itemView.findViewById<ConstraintLayout>(ViewIds.contactLayout).alpha = 1f
        }
        itemView.findViewById<TextView>(ViewIds.contactTitle).isEnabled = !contact.isChecked
        itemView.findViewById<TextView>(ViewIds.contactSubtitle).isEnabled = !contact.isChecked
    }

    fun hideCheckBox() { hide(itemView.findViewById<CheckBox>(ViewIds.contactCheckBox)) }

    fun showCheckBox() { show(itemView.findViewById<CheckBox>(ViewIds.contactCheckBox)) }
}
