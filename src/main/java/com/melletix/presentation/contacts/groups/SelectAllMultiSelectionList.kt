/*
 * Adapts the multi-selection list for group members, building rows with a GroupListAdapter that
 * labels the user with the "you" string. The confirm button is enabled only for a usable
 * selection, and its text comes from the hosting view's getItemLabel.
 */
package com.melletix.presentation.contacts.groups

import app.contacts8.GroupListAdapter
import app.contacts8.SelectableContactAdapter2
import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.melletix.R
import com.melletix.presentation.contacts.list.MultiSelectionList
import app.invite.model.ContactSuggestionItem
import app.typed.Typed

class SelectAllMultiSelectionList(context: Context, attrs: AttributeSet) : MultiSelectionList(context, attrs) {

    override fun updateConfirmCount(count: Int) {
        // Disabled for 0 selected, or for 1 when the first dataset item is a
        // ContactSuggestionItem. A count of 2 or more is always enabled.
        val disabled = count == 0 || count == 1 && adapter.dataset[0] is ContactSuggestionItem
        setConfirmEnabled(!disabled)

        // With no ui, the button text is set to null.
        val text = ui?.getItemLabel(count)
        findViewById<Button>(R.id.confirm).text = text
    }

    override fun createAdapter(list: List<Typed>): SelectableContactAdapter2 {
        return GroupListAdapter(
                list,
                onSelect,
                { },
                context.getString(R.string.contact_you))
    }

}
