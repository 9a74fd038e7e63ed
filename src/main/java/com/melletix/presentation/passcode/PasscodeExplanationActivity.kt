/*
 * Hosts the passcode setup screen: onCreate inflates the explanation layout and puts a new
 * SetPasscodeFragment into its container, tagged with the fragment's class name. createIntent
 * builds the intent that opens it.
 */
package com.melletix.presentation.passcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import passcode.SetPasscodeFragment

class PasscodeExplanationActivity : BaseActivity() {

    internal companion object {

        fun createIntent(context: Context): Intent = Intent(context, PasscodeExplanationActivity::class.java)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passcode_explanation)

        val fragment = SetPasscodeFragment.create()
        val name = fragment::class.java.name
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentPasscodeExplanation, fragment, name)
            .commit()
    }

}
