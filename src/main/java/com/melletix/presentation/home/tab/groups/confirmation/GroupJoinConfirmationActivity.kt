/*
 * Hosts the join-confirmation screen. createIntent stores the group token in the intent extras
 * under the fragment's ARG_GROUP_TOKEN key, and the fragment reads it from there.
 */
package com.melletix.presentation.home.tab.groups.confirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GroupJoinConfirmationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_group_join_confirmation)
    }

    companion object {
        fun createIntent(context: Context, groupToken: String): Intent {
            val intent = Intent(context, GroupJoinConfirmationActivity::class.java)
            intent.putExtra(GroupJoinConfirmationFragment.ARG_GROUP_TOKEN, groupToken)
            return intent
        }
    }

}
