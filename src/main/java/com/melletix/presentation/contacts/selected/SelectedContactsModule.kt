/*
 * Hosts the contacts list shown at the top of the contact screen, using a RecyclerView inside its
 * own inflated layout. Each updateSelected call puts the optional referral entry first, then
 * either hides the whole view when nothing is left or shows the list. The first list shown creates
 * the real adapter and wires taps to the screen given through setScreen. Later lists reuse that
 * adapter and keep the scroll offset. findCachedView sits under every RecyclerView lookup.
 */
package com.melletix.presentation.contacts.selected

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bundle.ContactsBaseView
import app.invite.model.ContactListItem
import app.res.ViewIds
import com.melletix.R
import contactselect.SelectedContactsAdapter
import invite.ReferralSection

class SelectedContactsModule(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    /**
     * Placeholder with an empty list and a no-op tap handler. clearSelection in the empty case
     * runs on this placeholder until showContacts first installs a real adapter.
     */
    private var adapter = SelectedContactsAdapter(ArrayList()) { }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_selected_module, this, true)
    }

    /**
     * Stays null until setScreen is called, so taps before then are ignored.
     */
    private var screen: ContactsBaseView.ContactDetailView? = null
    private var selectedContact: ReferralSection? = null

    fun setScreen(screen: ContactsBaseView.ContactDetailView) {
        this.screen = screen
    }

    fun updateSelected(selected: List<ContactListItem>) {
        val items = prependSelectedContact(selected)
        if (items.isEmpty()) {
            this.visibility = View.GONE
            adapter.clearSelection()
        } else {
            showContacts(items)
        }
    }

    private fun showContacts(contacts: List<ContactListItem>) {
        val items = ArrayList(contacts.toList())
        visibility = View.VISIBLE
        // The check is on the RecyclerView's adapter, not on the field, so the placeholder never
        // counts as installed.
        if ((findCachedView(ViewIds.recyclerView) as RecyclerView).adapter == null) {
            adapter = SelectedContactsAdapter(
                items
            ) { item ->
                dispatchItemSelected(item)
            }
            (findCachedView(ViewIds.recyclerView) as RecyclerView).swapAdapter(adapter, false)
        } else {
            // Keep the scroll position while the items are replaced
            val state = (findCachedView(ViewIds.recyclerView) as RecyclerView).layoutManager?.onSaveInstanceState()
            adapter.setItems(items)
            (findCachedView(ViewIds.recyclerView) as RecyclerView).layoutManager?.onRestoreInstanceState(state)
        }
    }

    fun setSelectedContact(contact: ReferralSection) {
        this.selectedContact = contact
        // Passing an empty list drops any earlier selection: with a referral entry set, the view
        // then shows that single item.
        updateSelected(emptyList())
    }

    fun prependSelectedContact(selected: List<ContactListItem>): List<ContactListItem> {
        // Works on a copy, so the caller's list is left as it was. For example, [a, b] with a
        // referral entry s gives [s, a, b].
        return selected.toMutableList().apply { selectedContact?.let { add(0, it) } }
    }

    private fun dispatchItemSelected(item: ContactListItem) {
        screen?.showContactDetail(item)
    }

    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Only hits are cached; an id that findViewById can't find is looked up again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
