/*
 * Activity that only shows the physical card tutorial layout; createIntent builds an explicit
 * intent with no extras to open it.
 */
package com.melletix.presentation.galvoria.plastic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaPhysicalTutorialActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_physical_tutorial)
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, GalvoRiaPhysicalTutorialActivity::class.java)
        }
    }
}
