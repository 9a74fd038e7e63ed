/*
 * Renders one contact row in a delegate-driven list. The delegate claims any item that is a
 * ContactCellDelegate.Model and builds a ContactCell in code for each holder. On bind it hands the
 * model and both optional click callbacks to the holder. The holder then fills in the avatar,
 * name, click handlers, detail line, checkbox and action text, in that order. The two callbacks
 * live on the delegate, so every row it binds shares the same pair.
 */
package com.melletix.bluerocket.delegate

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setLayoutSize
import com.melletix.R
import text.TextValue
import text.resolve
import com.melletix.bluerocket.view.contact.ContactCell

class ContactCellDelegate(
    private val onContactClick: ((Model) -> Unit)? = null,
    private val onActionClick: ((Model) -> Unit)? = null
) : AbstractDelegate<ContactCellDelegate.Model, ContactCellDelegate.ContactViewHolder>(
    R.layout.view_contact_cell,
    predicate@{ item -> item is ContactCellDelegate.Model }
) {

    override fun createViewHolder(parent: ViewGroup): ContactViewHolder {
        val contactCell = ContactCell(parent.context).setLayoutSize()

        return ContactViewHolder(contactCell)
    }

    override fun bindViewHolder(
        holder: ContactViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        // Position and payloads are ignored, so every bind rewrites the whole row from the model.
        holder.bind(data, onContactClick, onActionClick)
    }

    // thumbnail has no default, so callers must pass it explicitly, and null hides the avatar;
    // type decides whether verseTag and phoneNumber are shown at all.
    data class Model(
        override val listId: String,
        val type: Type = Type.FULL_CONTACT,
        val contactId: String? = null,
        val name: String,
        val verseTag: String? = null,
        val phoneNumber: String? = null,
        val thumbnail: String?,
        val selected: Boolean = false,
        val showCheckbox: Boolean = false,
        val actionText: TextValue? = null,
        val actionTextColorAttr: Int? = null
    ) : ListItem

    class ContactViewHolder(private val cell: ContactCell) : DelegateViewHolder(cell) {

        private fun bindThumbnail(model: Model) {
            // A non-null thumbnail string goes to setAvatar unchanged; a null one hides the avatar
            // instead.
            model.thumbnail?.also {
                cell.setAvatar(it)
            } ?: run {
                cell.hideAvatar()
            }
        }

        private fun bindContactClick(onClick: ((Model) -> Unit)?, model: Model) {
            // A listener is installed only when a callback is given. On a checkbox row the
            // checkbox toggles before the callback runs. The callback receives the model captured
            // at bind time, so its selected field still holds the value from before the toggle.
            onClick?.also {
                cell.setContactClick {
                    if (model.showCheckbox) {
                        cell.toggleCheckbox()
                    }
                    it.invoke(model)
                }
            }
        }

        private fun bindActionClick(onClick: ((Model) -> Unit)?, model: Model) {
            // Like the contact click, this sets the action-text listener only when a callback
            // exists and passes the model captured at bind time.
            onClick?.also { cell.setActionTextClick { onClick.invoke(model) } }
        }

        private fun bindClicks(
            onContactClick: ((Model) -> Unit)?,
            model: Model,
            onActionClick: ((Model) -> Unit)?
        ) {
            bindContactClick(onContactClick, model)
            bindActionClick(onActionClick, model)
        }

        private fun bindContactDetails(model: Model) {
            // NOT_IN_VERSE_PHONE_NUMBER clears the detail line with two nulls; FULL_CONTACT passes
            // verseTag and phoneNumber, either of which may itself be null.
            when (model.type) {
                Type.NOT_IN_VERSE_PHONE_NUMBER -> cell.setAmountLine(null, null)
                Type.FULL_CONTACT -> {
                    cell.setAmountLine(model.verseTag, model.phoneNumber)
                }
            }
        }

        /**
         * Text and color are set independently. A null text clears the action text, except on a
         * checkbox row, where setActionText would hide the checkbox; a null color skips that step.
         */
        private fun bindActionText(model: Model) {
            if (model.actionText != null || !model.showCheckbox) {
                cell.setActionText(model.actionText?.resolve(cell.resources)?.toString() ?: "")
            }
            model.actionTextColorAttr?.also { cell.setActionTextAttrColor(it) }
        }

        fun bind(
            model: Model,
            onContactClick: ((Model) -> Unit)?,
            onActionIconClick: ((Model) -> Unit)?
        ) {
            bindThumbnail(model)
            cell.setFirstLine(firstLine = model.name)
            bindClicks(onContactClick, model, onActionIconClick)
            bindContactDetails(model)

            // The checkbox is shown and its checked state comes from model.selected only when
            // showCheckbox is true.
            if (model.showCheckbox) {
                cell.showCheckbox()
                cell.setCheckboxChecked(model.selected)
            }
            bindActionText(model)
        }

    }

    // Selects which detail line bindContactDetails writes.
    enum class Type {
        FULL_CONTACT,
        NOT_IN_VERSE_PHONE_NUMBER
    }
}
