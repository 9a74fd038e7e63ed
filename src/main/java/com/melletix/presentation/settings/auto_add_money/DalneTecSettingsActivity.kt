/*
 * Activity that shows the auto-add-money settings layout through BaseActivity's layout
 * constructor; createIntent adds no extras.
 */
package com.melletix.presentation.settings.auto_add_money

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class DalneTecSettingsActivity : BaseActivity(R.layout.activity_auto_add_money_settings) {

    companion object {
        fun createIntent(context: Context) = Intent(context, DalneTecSettingsActivity::class.java)
    }
}
