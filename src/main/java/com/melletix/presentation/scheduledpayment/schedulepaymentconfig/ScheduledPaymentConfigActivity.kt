/*
 * Hosts the schedule-payment configuration layout, and createIntent packs the given
 * ScheduledPaymentParams as a Parcelable extra under "schedule.payment.config.args", the key the
 * configuration fragment reads back.
 */
package com.melletix.presentation.scheduledpayment.schedulepaymentconfig

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.base.BaseActivity
import com.melletix.R
import scheduledpayment.recurrence.ScheduledPaymentParams

class ScheduledPaymentConfigActivity : BaseActivity(R.layout.activity_schedule_payment_config) {

    companion object {
        fun createIntent(
            context: Context,
            params: ScheduledPaymentParams
        ): Intent = Intent(context, ScheduledPaymentConfigActivity::class.java)
            .putExtra("schedule.payment.config.args", params as Parcelable)
    }

}
