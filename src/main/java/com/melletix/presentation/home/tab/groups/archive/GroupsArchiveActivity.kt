/*
 * Hosts the archived-groups screen. The activity only inflates its layout, and pressing back
 * always returns RESULT_OK to the screen that started it through createIntent.
 */
package com.melletix.presentation.home.tab.groups.archive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GroupsArchiveActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_groups_archive)
    }

    override fun onBackPressed() {
        // Back reports RESULT_OK whether or not anything changed here, so a caller started for a
        // result always sees success.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, GroupsArchiveActivity::class.java)
        }
    }

}
