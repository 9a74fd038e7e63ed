/*
 * Extends the multi-selection contact list so that, when the presenter finds its contact type in
 * the selection, that entry does not count toward enabling confirm. Its GroupListAdapter passes
 * group taps on to a GroupContactsView and is given the include-myself label text. Confirm state
 * changes are animated before the base class sets the button, and initHidingConfirm binds as the
 * base class does, then hides the button.
 */
package com.melletix.presentation.contacts.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.Button
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.data.model.groups.Group
import app.contacts8.GroupListAdapter
import app.contacts8.SelectableContactAdapter2
import app.bundle.ContactsBaseView.GroupContactsView
import app.typed.Typed

class IncludeMyselfMultiSelectionList(
    context: Context,
    attrs: AttributeSet
) : MultiSelectionList(context, attrs) {

    companion object

    /**
     * Returns 1 when the presenter finds the contact type in the selection, else 0; for example
     * three selected with it present gives 3 > 1 and enables confirm, while a selection of one
     * containing it gives 1 > 1 and keeps confirm disabled.
     */
    private fun includeMyselfCount(): Int {
        return if (presenter.containsContactType(adapter.selectedContacts)) 1 else 0
    }

    private fun notifyGroupSelected(group: Group) {
        // Group taps reach the screen only when ui is a GroupContactsView; otherwise the cast
        // gives null and nothing happens.
        val groupView = ui as? GroupContactsView
        groupView?.showGroup(group)
    }

    override fun updateConfirmCount(selectedCount: Int) {
        setConfirmEnabled(selectedCount > includeMyselfCount())
        findViewById<Button>(R.id.confirm)
            .text = ui?.getItemLabel(selectedCount)
    }

    override fun updateConfirmEnabled() {
        // At or below the threshold nothing is called, so the button keeps its current state.
        if (adapter.selectedContacts.size > includeMyselfCount()) {
            super.updateConfirmEnabled()
        }
    }

    override fun onSelectionChanged(count: Int) {
        presenter.onSelectionCountChanged(count)
        super.onSelectionChanged(count)
    }

    override fun createAdapter(list: List<Typed>): SelectableContactAdapter2 {
        return GroupListAdapter(
            list,
            onSelect,
            { notifyGroupSelected(it) },
            context.getString(R.string.app_request_include_myself)
        )
    }

    fun initHidingConfirm(ui: GroupContactsView, windowManager: WindowManager, destinations: List<String>?, permissionGranted: Boolean) {
        super.bindWithDestinations(ui, windowManager, destinations, permissionGranted)
        findViewById<Button>(R.id.confirm)
            .visibility = View.GONE
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        if (enabled) {
            ViewAnimations.animateEnabled(findViewById<Button>(R.id.confirm))
        } else {
            ViewAnimations.animateDisabled(findViewById<Button>(R.id.confirm))
        }
        super.setConfirmEnabled(enabled)
    }
}
