/*
 * Hosts the notification layout and builds the Intent that launches it. Back does nothing here,
 * because onBackPressed is empty and never calls super.
 */
package com.melletix.presentation.notifications

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class NotificationsActivity : BaseActivity(R.layout.activity_add_notifications) {

    override fun onBackPressed() {}

    companion object {
        fun createIntent(context: Context) = Intent(context, NotificationsActivity::class.java)
    }
}
