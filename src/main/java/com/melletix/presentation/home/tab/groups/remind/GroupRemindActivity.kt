/*
 * Hosts the debt-reminder screen. onCreate only sets the layout, and createIntent stores the group
 * id under "arg_group_id", the key GroupRemindFragment reads from the activity's intent extras.
 */
package com.melletix.presentation.home.tab.groups.remind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GroupRemindActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_remind)
    }

    companion object {

        fun createIntent(context: Context, groupId: String): Intent = Intent(context, GroupRemindActivity::class.java)
            .putExtra("arg_group_id", groupId)
    }
}
