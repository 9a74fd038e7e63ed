/*
 * Activity that shows a static tutorial layout. Its intent factory stores the given mode string
 * under its own extra key, which the shown onCreate does not read.
 */
package com.melletix.presentation.galvoria.pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaPinTutorialActivity: BaseActivity() {

    companion object TutorialIntentFactory {
        fun createIntent(context: Context, mode: String) : Intent {
            return Intent(context, GalvoRiaPinTutorialActivity::class.java).apply {
                putExtra("arg.verse_pin_tutorial.mode", mode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_pin_tutorial)
    }
}
