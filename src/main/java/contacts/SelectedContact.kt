package contacts

import com.melletix.presentation.contactsnew.SelectedContactType

/**
 * type decides whether value is read as a phone or a contact id.
 */
data class SelectedContact(
    val type: SelectedContactType,
    val value: String       // phone string OR contact id
)
