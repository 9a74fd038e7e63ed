/*
 * Hosts the ambassador info screen: on creation it only sets its layout, and its companion factory
 * returns an intent that targets this activity and carries no extras.
 */
package com.melletix.presentation.home.tab.feed.public_profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class AmbassadorInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ambassador_info)
    }

    companion object IntentFactory {

        fun createIntent(
            context: Context
        ): Intent {
            return Intent(context, AmbassadorInfoActivity::class.java)
        }
    }
}
