/*
 * Hosts the round-up wallet selector layout and sets the binding's root as its content view.
 * createIntent only targets this activity and adds no extras, unlike RoundUpWalletListActivity's
 * factory.
 */
package com.melletix.presentation.roundup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.databinding.ActivityRoundupWalletSelectorBinding
import app.extensions.activityViewBinding

class RoundUpWalletSelectorActivity : BaseActivity(R.layout.activity_roundup_wallet_selector) {
    companion object IntentFactory {

        fun createIntent(context: Context): Intent {
            return Intent(context, RoundUpWalletSelectorActivity::class.java)
        }
    }

    private val binding by activityViewBinding(ActivityRoundupWalletSelectorBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
