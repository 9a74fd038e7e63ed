/*
 * Hosts the cards and bank accounts screen. newIntent stores in the launch Intent whether the add
 * menu should be shown.
 */
package com.melletix.presentation.money

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class CardAndBankAccountsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cards_bank_accounts)
    }

    companion object {
        private const val ARG_SHOW_ADD = "arg.show_add"

        /**
         * showAddMenu defaults to false, so callers that omit it still put an explicit false extra
         * under ARG_SHOW_ADD.
         */
        fun newIntent(context: Context, showAddMenu: Boolean = false) =
                Intent(context, CardAndBankAccountsActivity::class.java)
                        .apply {
                            putExtra(ARG_SHOW_ADD, showAddMenu)
                        }
    }
}
