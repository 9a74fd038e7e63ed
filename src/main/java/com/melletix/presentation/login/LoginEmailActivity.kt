/*
 * Email login screen that only inflates its layout, and createIntent builds a plain intent with no
 * extras to launch it.
 */
package com.melletix.presentation.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class LoginEmailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_email)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, LoginEmailActivity::class.java)
    }
}
