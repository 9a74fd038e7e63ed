/*
 * Activity that shows the card-delete layout; its companion builds the Intent that launches it,
 * with no extras.
 */
package com.melletix.presentation.galvoria.delete

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaDeleteActivity : BaseActivity(R.layout.activity_verse_card_delete) {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, GalvoRiaDeleteActivity::class.java)
    }

}
