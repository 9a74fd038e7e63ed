/*
 * Hosts a settle-payment screen whose layout is inflated in onCreate, while createIntent builds
 * the launching Intent by storing the group id and the payment id as string extras that
 * GroupDetailsSettleFragment reads back from this activity's intent under the same keys.
 */
package com.melletix.presentation.home.tab.groups.detail.details_settle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GroupDetailsSettleActivity : BaseActivity() {

    companion object {
        private const val ARG_GROUP_ID = "arg_group_id"
        private const val ARG_GROUP_PAYMENT_ID = "arg_group_payment_id"

        /**
         * Both ids must reach the fragment, because it asks for payment details only when both
         * extras are present.
         */
        fun createIntent(context: Context, groupId: String, paymentId: String): Intent {
            return Intent(context, GroupDetailsSettleActivity::class.java).apply {
                putExtra(ARG_GROUP_ID, groupId)
                putExtra(ARG_GROUP_PAYMENT_ID, paymentId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_details_settle)
    }
}
