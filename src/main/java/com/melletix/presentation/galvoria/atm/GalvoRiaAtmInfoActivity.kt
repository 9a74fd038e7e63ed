/*
 * Shows the ATM info screen from a fixed layout; newIntent builds an explicit intent with no
 * extras, so the screen takes no arguments.
 */
package com.melletix.presentation.galvoria.atm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaAtmInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_atm_info)
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, GalvoRiaAtmInfoActivity::class.java)
        }
    }
}
