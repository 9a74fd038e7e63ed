/*
 * Hosts the physical card order form. createIntent returns an intent that makes this activity hand
 * its result back to the original requester.
 */
package com.melletix.presentation.galvoria.plastic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaOrderFormActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_physical_order)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, GalvoRiaOrderFormActivity::class.java).apply {
                // The assignment replaces all flags. With FLAG_ACTIVITY_FORWARD_RESULT, a result
                // set by this activity goes to whoever started the launching activity for a
                // result, not to the launcher itself.
                flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
            }
        }
    }
}
