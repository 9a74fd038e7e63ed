/*
 * Hosts the missing-nationality screen. newIntent stores the serializable intent data under
 * EXTRAS_DATA, and MissingNationalityFragment reads it back from this activity's extras.
 */
package com.melletix.presentation.settings.tierlimits.missingnationality

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import nationality.MissingNationalityActivityIntentData

class MissingNationalityActivity : BaseActivity() {

    companion object {
        const val EXTRAS_DATA = "arg.data"

        fun newIntent(context: Context?, data: MissingNationalityActivityIntentData): Intent {
            val intent = Intent(context, MissingNationalityActivity::class.java)
            intent.putExtra(EXTRAS_DATA, data)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_missing_nationality)
    }

    /**
     * Not calling super keeps the back action from finishing the activity. The fragment's action
     * button finishes it instead.
     */
    override fun onBackPressed() {
        // Back press is blocked on this screen
    }
}
