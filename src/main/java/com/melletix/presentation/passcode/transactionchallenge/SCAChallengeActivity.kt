/*
 * Hosts the challenge screen by inflating activity_sca_challenge. createIntent puts the challenge
 * string under "args.flow.challenge", which SCAChallengeFragment reads back from this activity's
 * intent.
 */
package com.melletix.presentation.passcode.transactionchallenge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity

class SCAChallengeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.melletix.R.layout.activity_sca_challenge)
    }

    companion object {

        fun createIntent(
            context: Context,
            challenge: String
        ): Intent {
            return Intent(
                context,
                SCAChallengeActivity::class.java
            ).putExtra(
                "args.flow.challenge",
                challenge
            )
        }
    }
}
