/*
 * Hosts the account details info screen, with its layout passed to BaseActivity; createIntent
 * builds an intent with no extras.
 */
package com.melletix.presentation.settings.menu.my_account_details

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class MyAccountDetailsInfoActivity : BaseActivity(R.layout.activity_my_account_details_info) {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, MyAccountDetailsInfoActivity::class.java)
    }

}
