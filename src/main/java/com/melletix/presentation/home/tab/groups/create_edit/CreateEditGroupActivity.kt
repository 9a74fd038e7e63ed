/*
 * Builds the intents that open the group create/edit screen and gives that screen its layout.
 * buildEditIntent carries a view mode, an existing group and a flag for newly added members.
 * buildMembersIntent carries the mode, a contact list and a new-group-flow flag. Both use the
 * "arg.viewstate" key, so a reader can tell the two intents apart by which other keys are present.
 * Back navigation hides the soft keyboard before the default handling runs.
 */
package com.melletix.presentation.home.tab.groups.create_edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Group
import com.melletix.presentation.home.tab.groups.create_edit.contacts.CreateEditGroupViewState

class CreateEditGroupActivity : BaseActivity() {

    companion object {
        fun buildEditIntent(
            context: Context,
            viewState: CreateEditGroupViewState,
            group: Group,
            membersAdded: Boolean = false
        ): Intent {
            return Intent(context, CreateEditGroupActivity::class.java).apply {
                putExtra("arg.viewstate", viewState)
                // The cast makes the call resolve to putExtra's Parcelable overload.
                putExtra("arg.group", group as Parcelable)
                putExtra("arg.members.new", membersAdded)
            }
        }

        fun buildMembersIntent(
            context: Context,
            viewState: CreateEditGroupViewState,
            members: ArrayList<Contact>,
            newCreationFlow: Boolean
        ): Intent {
            return Intent(context, CreateEditGroupActivity::class.java).apply {
                putExtra("arg.viewstate", viewState)
                putParcelableArrayListExtra("arg.members", members)
                putExtra("arg.group.flow.new", newCreationFlow)
            }
        }
    }

    override fun onBackPressed() {
        hideKeyboard()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group)
    }
}
