/*
 * Activity for the auto-add-money explainer screen; BaseActivity receives its layout, and
 * createIntent builds the intent that launches it.
 */
package com.melletix.presentation.settings.auto_add_money.how_does_it_work

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class HowDoesItWorkActivity : BaseActivity(R.layout.activity_how_does_it_work) {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HowDoesItWorkActivity::class.java)
        }
    }

}
