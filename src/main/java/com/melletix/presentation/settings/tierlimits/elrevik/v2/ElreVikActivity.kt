package com.melletix.presentation.settings.tierlimits.elrevik.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class ElreVikActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_consent)
    }

    companion object {
        /**
         * Both flags travel as extras that ElreVikFragment reads from this intent. A key
         * that is absent is read there as false.
         */
        fun newIntent(context: Context, isCoreCountry: Boolean, isNewUser: Boolean): Intent {
            return Intent(context, ElreVikActivity::class.java).apply {
                putExtra("arg.is_new_user", isNewUser)
                putExtra("arg.is_core_country", isCoreCountry)
            }
        }
    }
}
