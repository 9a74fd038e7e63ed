/*
 * Hosts the account details screen in a fixed layout and builds the intent that opens it, carrying
 * the flag that decides what back does there.
 */
package com.melletix.presentation.settings.menu.my_account_details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.lockPortraitBelowO
import com.melletix.R

class MyAccountDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortraitBelowO()
        setContentView(R.layout.activity_my_account_details)
    }

    companion object {
        /**
         * Passing null or omitting the flag reads back as false in the fragment, because
         * Bundle.getBoolean falls back to false when the value is absent or null.
         */
        fun createIntent(context: Context, doNotGoBack: Boolean? = false): Intent =
            Intent(context, MyAccountDetailsActivity::class.java)
                .putExtra(MyAccountDetailsFragment.ARG_DO_NOT_BACK, doNotGoBack)
    }
}
