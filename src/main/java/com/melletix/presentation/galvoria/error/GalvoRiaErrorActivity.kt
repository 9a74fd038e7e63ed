/*
 * Hosts the card error screen layout. createIntent builds the launching intent, storing the error
 * code under the extra key that GalvoRiaErrorFragment reads back.
 */
package com.melletix.presentation.galvoria.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaErrorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_error_screen)
    }

    companion object {
        fun createIntent(context: Context, errorCode: String): Intent {
            val intent = Intent(context, GalvoRiaErrorActivity::class.java)
            // This key must match the one GalvoRiaErrorFragment reads. A code that is not an
            // ErrorCodes name leaves the screen unfilled.
            intent.putExtra("arg.error_code.name", errorCode)
            return intent
        }
    }
}
