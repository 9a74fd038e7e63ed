/*
 * Hosts the round-up main screen from activity_roundup_main. newIntent builds an explicit intent
 * that other screens use to start it. onCreate sets the bound root as content after the base
 * setup.
 */
package com.melletix.presentation.roundup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.viewBinding
import com.melletix.R
import com.melletix.databinding.ActivityRoundupMainBinding

class RoundUpMainActivity : BaseActivity(R.layout.activity_roundup_main){

    companion object {

        fun newIntent(context: Context): Intent = Intent(context, RoundUpMainActivity::class.java)
    }

    private val binding: ActivityRoundupMainBinding by viewBinding(ActivityRoundupMainBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

    }
}
