/*
 * Hosts the status screen: createIntent stores the chosen status in the intent extras, and
 * GalvoRiaStatusFragment reads it back from the host's intent under EXTRA_TYPE.
 */
package com.melletix.presentation.galvoria.status

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaStatusActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, type: GalvoRiaStatus) =
            Intent(context, GalvoRiaStatusActivity::class.java).apply {
                // Enum constants are Serializable, so this uses the Serializable extra, which the
                // fragment reads with getSerializable.
                putExtra(GalvoRiaStatusFragment.EXTRA_TYPE, type)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_status)
    }
}
