/*
 * Hosts the add-contacts screen by inflating its layout, and builds the launch intent that carries
 * the chosen AddContactsConfig.
 */
package com.melletix.presentation.contacts.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class AddContactsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_contacts)
    }

    companion object {
        fun createIntent(context: Context, config: AddContactsConfig): Intent {
            val intent = Intent(context, AddContactsActivity::class.java)
            // The key must match the one AddContactsFragment.readConfig reads, and the enum
            // travels as a Serializable extra.
            intent.putExtra("args.contacts_add.config", config)
            return intent
        }
    }
}
