/*
 * Hosts the MB WAY confirmation screen by inflating its layout; callers build the launch Intent
 * through newIntent.
 */
package com.melletix.presentation.mbway

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class MbWayConfirmationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mbway_confirmation)
    }

    companion object {
        /**
         * The Intent carries no extras, so the activity needs only a Context to start.
         */
        fun newIntent(context: Context) = Intent(context, MbWayConfirmationActivity::class.java)
    }
}
