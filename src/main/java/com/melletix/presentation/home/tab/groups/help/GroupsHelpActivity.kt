/*
 * Hosts the groups help screen. createIntent stores whether the new creation flow applies and the
 * user's own contact, which GroupsHelpFragment reads back from the activity intent and passes to
 * its presenter.
 */
package com.melletix.presentation.home.tab.groups.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.contacts.Contact

class GroupsHelpActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, isNewFlow: Boolean, myself: Contact?) : Intent {
            return Intent(context, GroupsHelpActivity::class.java).apply {
                putExtra("arg.group.new_flow", isNewFlow)
                // The safe cast stores null when myself is null or is not Parcelable.
                putExtra("arg.contact", myself as? Parcelable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groups_help)
    }

}
