/*
 * Activity screen that uses the activity_scheduled_payment_list layout; createIntent returns an
 * explicit Intent aimed at this class with no extras, so callers need only a Context.
 */
package com.melletix.presentation.scheduledpayment

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class ScheduledPaymentListActivity : BaseActivity(R.layout.activity_scheduled_payment_list) {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ScheduledPaymentListActivity::class.java)
        }
    }
}
