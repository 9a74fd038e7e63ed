/*
 * Opens the mark-as-paid detail screen for one payment. newIntent stores the GroupPayment under
 * "arg_details_mark_as_paid", which GroupDetailsMarkAsPaidFragment reads with getParcelable. If
 * the key differs, the fragment finds nothing and the presenter never receives the payment.
 */
package com.melletix.presentation.home.tab.groups.detail.details_mark_as_paid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.groups.GroupPayment

class GroupDetailsMarkAsPaidActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, groupPayment: GroupPayment): Intent {
            return Intent(context, GroupDetailsMarkAsPaidActivity::class.java).apply {
                putExtra("arg_details_mark_as_paid", groupPayment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_details_mark_as_paid)
    }
}
