/*
 * Hosts the PIN reminder screen by setting its layout in onCreate. createIntent builds an explicit
 * intent with no extras, so the screen needs no input to start.
 */
package com.melletix.presentation.galvoria.plastic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaRememberPinActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_remember_pin)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, GalvoRiaRememberPinActivity::class.java)
        }
    }
}
