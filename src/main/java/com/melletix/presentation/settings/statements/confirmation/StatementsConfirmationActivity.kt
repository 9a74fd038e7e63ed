/*
 * Opens the statement confirmation screen. The StatementInfo for the chosen month travels as a
 * parcelable extra under "arg.configuration", which the confirmation fragment reads back from this
 * activity's intent.
 */
package com.melletix.presentation.settings.statements.confirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import statements.StatementInfo

class StatementsConfirmationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statements_confirmation)
    }

    companion object {
        fun createIntent(
            context: Context,
            info: StatementInfo,
        ): Intent = Intent(context, StatementsConfirmationActivity::class.java)
            .putExtra("arg.configuration", info)
    }
}
