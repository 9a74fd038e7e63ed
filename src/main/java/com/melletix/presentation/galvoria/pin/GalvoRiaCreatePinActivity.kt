/*
 * Hosts the create-PIN screen and provides a launcher intent that carries a mode string and an
 * external-handling flag.
 */
package com.melletix.presentation.galvoria.pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaCreatePinActivity : BaseActivity() {

    companion object CreatePinLauncher {
        /**
         * Both extras are always written, so an activity started through this launcher never finds
         * them missing.
         */
        fun createIntent(context: Context, mode: String, handleExternally: Boolean): Intent =
            Intent(context, GalvoRiaCreatePinActivity::class.java).apply {
                putExtra("arg.verse_pin.mode", mode)
                putExtra("arg.verse_pin.external", handleExternally)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_create_pin)
    }
}
