/*
 * A multi-selection list for event guests that builds its adapter from the given items and
 * forwards row clicks to the attached ui, if there is one.
 */
package com.melletix.presentation.event.guests.invite

import app.contacts8.SelectableContactAdapter
import app.contacts8.SelectableContactAdapter2
import android.content.Context
import android.util.AttributeSet
import com.melletix.presentation.contacts.list.MultiSelectionList
import app.typed.Typed as ListItemType
import invite.ReferralSection

class EventGuestMultiSelectionList(ctx: Context, attributeSet: AttributeSet)
    : MultiSelectionList(ctx, attributeSet) {

    /**
     * Does nothing when ui is null.
     */
    private fun onRowSelected(listItemType: ListItemType) {
        ui?.onItemClicked(listItemType)
    }

    /**
     * Items are cast to ReferralSection, onSelect handles selection toggles, and onRowSelected
     * handles row clicks.
     */
    override fun createAdapter(itemsList: List<ListItemType>) : SelectableContactAdapter2 =
        SelectableContactAdapter(itemsList as List<ReferralSection>, onSelect, ::onRowSelected)
}
