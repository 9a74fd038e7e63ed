package com.melletix.presentation.contacts.list

import com.melletix.model.contact.ContactListItemType
import app.extensions.isSameContact

internal class MultiSelectionClickHandler(private val list: MultiSelectionList) : (ContactListItemType, Int) -> Unit {

    /**
     * Handle contact item click
     */
    private fun onItemClicked(contact: ContactListItemType, position: Int) {
        // A selected same-contact item is invited; any other click changes the selection at that
        // position.
        when {
            contact.isSameContact() && list.adapter.isSelected(contact) -> list.inviteContact(contact)
            else -> list.onSelectionChanged(position)
        }
    }

    override fun invoke(contact: ContactListItemType, position: Int) {
        onItemClicked(contact, position)
    }
}
