/*
 * Builds the launch intents for the group detail screen and inflates its layout. Callers pass
 * either a whole GroupInfo under "arg_group" or only its id under "arg_group_id". Each intent
 * carries just one of the two keys.
 */
package com.melletix.presentation.home.tab.groups.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.groups.GroupInfo

class GroupDetailActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, group: GroupInfo): Intent {
            return Intent(context, GroupDetailActivity::class.java).apply {
                putExtra("arg_group", group)
            }
        }

        fun newIntentById(context: Context, groupId: String): Intent {
            return Intent(context, GroupDetailActivity::class.java).apply {
                putExtra("arg_group_id", groupId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_detail)
    }
}
