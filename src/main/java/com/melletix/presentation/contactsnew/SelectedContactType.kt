/*
 * Converts a contact cell's delegate type into how the selected contact is identified: by contact
 * id or by phone number.
 */
package com.melletix.presentation.contactsnew

import com.melletix.bluerocket.delegate.ContactCellDelegate

enum class SelectedContactType {
    BY_CONTACT_ID, BY_PHONE_NUMBER;

    companion object {
        fun fromDelegateType(delegateType: ContactCellDelegate.Type): SelectedContactType {
            // This exhaustive when has no else branch, so a new Type constant won't compile until
            // it is mapped here.
            return when (delegateType) {
                ContactCellDelegate.Type.FULL_CONTACT -> BY_CONTACT_ID
                ContactCellDelegate.Type.NOT_IN_VERSE_PHONE_NUMBER -> BY_PHONE_NUMBER
            }
        }
    }
}
