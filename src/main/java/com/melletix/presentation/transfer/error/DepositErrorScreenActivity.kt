/*
 * Hosts the deposit error layout and builds the intent that opens it. The intent carries the error
 * code and a map of string extras, under the keys that DepositErrorScreenFragment reads back.
 */
package com.melletix.presentation.transfer.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class DepositErrorScreenActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_deposit_error_screen)
    }

    companion object {
        fun createIntent(context: Context, error: String, errorExtras: HashMap<String, String>) =
            Intent(context, DepositErrorScreenActivity::class.java).apply {
                putExtra("arg.error_code.name", error)
                // HashMap is Serializable, so it is stored as a serializable extra; the fragment
                // gets it back with getSerializable and a cast.
                putExtra("arg.error.extras", errorExtras)
            }
    }
}
