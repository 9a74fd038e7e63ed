/*
 * Hosts the enter-passcode screen: it builds its launch intent, turns off the base session check,
 * ignores back presses and closes with a slide-out-bottom animation.
 */
package com.melletix.presentation.passcode

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.login.UserStatusType

class EnterPasscodeActivity : BaseActivity(R.layout.activity_enter_passcode) {
    companion object {
        fun createIntent(
            context: Context,
            name: String?,
            pictureUrl: String?,
            userStatus: UserStatusType?,
            dispatchDeeplink: Boolean
        ) = Intent(context, EnterPasscodeActivity::class.java).apply {
            putExtra("arg.name", name)
            putExtra("arg.picture_url", pictureUrl)
            // The status is passed as the enum name string, or as null when no status is given.
            putExtra("arg.user_status", userStatus?.name)
            putExtra("arg.dispatch_deeplink", dispatchDeeplink)
        }
    }

    override fun isSessionCheckEnabled(): Boolean {
        return false
    }

    /**
     * Left empty so that back never closes this screen.
     */
    override fun onBackPressed() {

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }
}
