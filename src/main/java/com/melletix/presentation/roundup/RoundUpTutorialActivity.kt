/*
 * Hosts the round-up tutorial from activity_roundup_tutorial. Callers start it with the intent
 * from newIntent. On creation it sets the bound root view as its content, and it has no other
 * logic of its own.
 */
package com.melletix.presentation.roundup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.viewBinding
import com.melletix.R
import com.melletix.databinding.ActivityRoundupTutorialBinding

class RoundUpTutorialActivity : BaseActivity(R.layout.activity_roundup_tutorial) {

    private val binding: ActivityRoundupTutorialBinding by viewBinding(ActivityRoundupTutorialBinding::bind)

    companion object {
        /**
         * Create new launch intent for starting [RoundUpTutorialActivity].
         *
         * @param context Calling context
         *
         * @return New intent
         */
        fun newIntent(context: Context): Intent =
            Intent(context, RoundUpTutorialActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, which Android requires before any further activity
        // setup.
        setContentView(binding.root)
    }
}
