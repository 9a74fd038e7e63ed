/*
 * Hosts a layout passed to BaseActivity and builds the Intent that starts it, carrying a
 * subscription id as a string extra.
 */
package com.melletix.presentation.subscriptions

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class SubscriptionsDetailActivity : BaseActivity(R.layout.activity_subscription_detail) {

    companion object {

        /**
         * SubscriptionsDetailFragment reads this extra by the same literal string, so the two
         * values must change together.
         */
        private const val EXTRA_SUBSCRIPTION_ID = "arg.subscription_id"

        fun createIntent(context: Context, subscriptionId: String) =
            Intent(context, SubscriptionsDetailActivity::class.java).let {
                it.putExtra(EXTRA_SUBSCRIPTION_ID, subscriptionId)
                return@let it
            }
    }
}
