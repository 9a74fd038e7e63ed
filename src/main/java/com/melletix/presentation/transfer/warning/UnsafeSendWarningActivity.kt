/*
 * Hosts the unsafe-send warning. newIntent stores the already formatted amount under
 * "arg.formatted_amount", and UnsafeSendWarningFragment reads it back from this activity's intent.
 */
package com.melletix.presentation.transfer.warning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class UnsafeSendWarningActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unsafe_send_warning)
    }

    companion object {

        fun newIntent(context: Context, formattedAmount: String): Intent {
            return Intent(context, UnsafeSendWarningActivity::class.java)
                .putExtra("arg.formatted_amount", formattedAmount)
        }
    }
}
