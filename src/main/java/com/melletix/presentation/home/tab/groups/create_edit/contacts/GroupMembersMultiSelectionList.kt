/*
 * Group-member contact list that caps how many contacts can be picked and drives the confirm
 * button. Call setup after inflation to set the cap and the confirm mode; until then the cap is 50
 * and the button animation is off. Each selection change passes through onSelectionChanged into
 * toggleSelectAll. toggleSelectAll uses allSelected to remember that the cap was hit, so the lock
 * is released only once, when the count falls back below the cap.
 */
package com.melletix.presentation.home.tab.groups.create_edit.contacts

import app.contacts8.SelectableContactAdapter2
import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.Button
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.presentation.contacts.list.MultiSelectionList
import app.bundle.ContactsBaseView.ContactListView
import app.invite.model.ContactListItem
import app.contacts.select.ContactSelectAdapter
import app.contacts.model.ReferableGroupMemberItem
import app.typed.Typed

class GroupMembersMultiSelectionList(context: Context, attrs: AttributeSet) : MultiSelectionList(context, attrs) {

    private var confirmOnAnySelection = false
    private var selectionLimit = 50
    private var allSelected = false

    /**
     * Shows the confirm button with an expand animation, or hides it with a collapse animation.
     */
    private fun updateConfirmButton(enabled: Boolean) {
        if (enabled) ViewAnimations.showScaleExpand(findViewById<Button>(R.id.confirm))
        else ViewAnimations.hideScaleCollapse(findViewById<Button>(R.id.confirm))
    }

    // Locks the remaining items once the selection limit is reached and unlocks them when it drops below.
    private fun toggleSelectAll(count: Int) {
        // Example with a limit of 50: a count of 50 takes the first branch. A later 49 clears the
        // selection once and resets the flag. Counts above 50 fail both checks and change nothing.
        when (count) {
            selectionLimit -> {
                val selectedContacts = adapter.selectedContacts
                // Passes the current selection together with a predicate that matches only
                // contacts outside it.
                presenter.selectMatching(selectedContacts) { !selectedContacts.contains(it) }
                allSelected = true
                adapter.notifyDataSetChanged()
            }
            else -> {
                if (count < selectionLimit) {
                    if (allSelected) {
                        presenter.clearSelection()
                        allSelected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun updateConfirmCount(count: Int) {
        // Both branches enable the button from one selected contact upward, and the label is
        // refreshed with the count either way.
        val active = if (confirmOnAnySelection) count > 0 else count >= 1
        setConfirmEnabled(active)
        findViewById<Button>(R.id.confirm).text = ui?.getItemLabel(count)
    }

    override fun inviteContact(contact: ContactListItem) {
        when {
            // Only a selection already past the limit is refused, shown as a validation error with
            // an empty message list; at exactly the limit the invite still goes to the parent.
            adapter.selectedContacts.size > selectionLimit -> showValidationErrors(contact, listOf())
            else -> super.inviteContact(contact)
        }
    }

    override fun onSelectionChanged(count: Int) {
        super.onSelectionChanged(count)
        // The parent's handling runs first, then the cap check.
        toggleSelectAll(count)
    }

    override fun createAdapter(list: List<Typed>): SelectableContactAdapter2 {
        // The cast is unchecked, so every element of list must already be a
        // ReferableGroupMemberItem.
        @Suppress("UNCHECKED_CAST")
        return ContactSelectAdapter(list as List<ReferableGroupMemberItem>, onSelect)
    }

    /**
     * compact is only forwarded to initUi; limit and confirmOnAnySelection are stored after initUi
     * returns.
     */
    fun setup(
        ui: ContactListView,
        windowManager: WindowManager,
        limit: Int,
        confirmOnAnySelection: Boolean,
        compact: Boolean
    ) {
        initUi(ui, windowManager, compact)
        selectionLimit = limit
        this.confirmOnAnySelection = confirmOnAnySelection
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        // The animated show/hide is used only when confirmOnAnySelection is set, while the parent
        // always receives the state.
        if (confirmOnAnySelection) updateConfirmButton(enabled)
        super.setConfirmEnabled(enabled)
    }
}
