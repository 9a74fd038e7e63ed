/*
 * Hosts the birthday screen: createIntent returns an explicit intent carrying no extras, and
 * onCreate only inflates the activity layout.
 */
package com.melletix.presentation.settings.tierlimits.elrevik

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class Happy18BirthdayActivity : BaseActivity() {

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(
                context,
                Happy18BirthdayActivity::class.java
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_happy_18_birthday)
    }
}
