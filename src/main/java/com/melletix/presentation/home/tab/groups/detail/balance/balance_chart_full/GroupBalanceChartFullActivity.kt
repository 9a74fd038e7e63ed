/*
 * Opens the full-size group balance chart. newIntent stores the BasicGroupInfo under
 * "arg_basic_group_info", the key GroupBalanceChartFullFragment reads back with getSerializable in
 * onStart, so the two strings must stay identical. onCreate only inflates the layout.
 */
package com.melletix.presentation.home.tab.groups.detail.balance.balance_chart_full

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import app.groups7.BasicGroupInfo

class GroupBalanceChartFullActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, basicGroupInfo: BasicGroupInfo): Intent {
            return Intent(context, GroupBalanceChartFullActivity::class.java).apply {
                putExtra("arg_basic_group_info", basicGroupInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_balance_chart_full)
    }
}
