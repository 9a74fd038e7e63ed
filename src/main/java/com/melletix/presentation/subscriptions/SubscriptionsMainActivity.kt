/*
 * A plain host activity that sets its layout in onCreate and offers createIntent, which starts it
 * with no extras.
 */
package com.melletix.presentation.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class SubscriptionsMainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the detail activity, the layout is set here instead of being passed to the
        // BaseActivity constructor.
        setContentView(R.layout.activity_subscriptions_main)
    }

    companion object {

        fun createIntent(context: Context) = Intent(context, SubscriptionsMainActivity::class.java)
    }
}
