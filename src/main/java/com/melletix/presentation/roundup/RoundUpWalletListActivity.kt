/*
 * Hosts the round-up wallet list layout. Callers build its intent with createIntent, which stores
 * the initially chosen wallet id that RoundUpWalletListFragment reads back from the activity's
 * intent.
 */
package com.melletix.presentation.roundup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.databinding.ActivityRoundupWalletListBinding
import app.extensions.activityViewBinding

class RoundUpWalletListActivity : BaseActivity(R.layout.activity_roundup_wallet_list) {
    companion object IntentFactory {
        fun createIntent(context: Context, id: String): Intent {
            return Intent(context, RoundUpWalletListActivity::class.java)
                .putExtra("arg.initial_wallet", id)
        }
    }

    private val binding by activityViewBinding(ActivityRoundupWalletListBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
