/*
 * Hosts the blocked users screen. createIntent packs the contacts under the "arg.blocked.users"
 * key, which BlockedUsersFragment reads back, so both keys must stay identical.
 */
package com.melletix.presentation.privacy.blocked_users

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.contacts.Contact

class BlockedUsersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_users)
    }

    companion object Launcher {

        fun createIntent(context: Context, contacts: ArrayList<Contact>): Intent =
                Intent(context, BlockedUsersActivity::class.java)
                        .putParcelableArrayListExtra("arg.blocked.users", contacts)
    }
}
