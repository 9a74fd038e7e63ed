/*
 * Hosts the member picker. buildIntent packs optional destinations, a group id, existing member
 * ids and the new-flow flag under the same keys that GroupMembersSelectorFragment reads from its
 * activity's intent. onCreate only sets the layout. Null arguments are still put, so those keys
 * exist with null values.
 */
package com.melletix.presentation.home.tab.groups.create_edit.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GroupMembersSelectorActivity : BaseActivity() {

    companion object {
        fun buildIntent(
            context: Context,
            destinations: ArrayList<String>? = null,
            groupId: String? = null,
            members: ArrayList<String>? = null,
            newCreationFlow: Boolean = false
        ): Intent {
            return Intent(context, GroupMembersSelectorActivity::class.java).apply {
                putExtra("arg.destinations", destinations)
                putExtra("arg.group.id", groupId)
                putExtra("arg.group.already_members", members)
                putExtra("arg.group.flow.new", newCreationFlow)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_members_selector)
    }
}
