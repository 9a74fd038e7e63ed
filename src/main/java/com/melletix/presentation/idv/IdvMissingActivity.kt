/*
 * Shows the missing-identity screen from the activity_idv_missing layout, started through
 * createIntent with no extras.
 */
package com.melletix.presentation.idv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.viewBinding
import com.melletix.R
import com.melletix.databinding.ActivityIdvMissingBinding

class IdvMissingActivity : BaseActivity(R.layout.activity_idv_missing) {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, IdvMissingActivity::class.java)
        }

    }

    private val binding by viewBinding(ActivityIdvMissingBinding::bind)

    /**
     * Back presses are swallowed, so the back button cannot leave this screen.
     */
    override fun onBackPressed() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

    }

}
