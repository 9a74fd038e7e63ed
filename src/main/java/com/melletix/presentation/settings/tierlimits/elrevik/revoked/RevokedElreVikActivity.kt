/*
 * Hosts the revoked screen. onCreate only inflates its layout, and newIntent builds the launching
 * intent with the new-user flag under the key that RevokedElreVikFragment reads back from this
 * activity's intent.
 */
package com.melletix.presentation.settings.tierlimits.elrevik.revoked

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class RevokedElreVikActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revoked_parental_consent)
    }

    companion object {
        fun newIntent(context: Context, isNewUser: Boolean): Intent {
            return Intent(context, RevokedElreVikActivity::class.java).apply {
                putExtra("arg.is_new_user", isNewUser)
            }
        }
    }
}
