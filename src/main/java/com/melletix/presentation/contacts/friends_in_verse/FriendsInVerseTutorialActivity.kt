/*
 * Hosts the friends-in-verse tutorial screen. createIntent passes an optional amount under
 * "arg.amount", and the fragment reads it back from the activity intent.
 */
package com.melletix.presentation.contacts.friends_in_verse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class FriendsInVerseTutorialActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context, amount: Long?): Intent {
            val intent = Intent(context, FriendsInVerseTutorialActivity::class.java)
            // A Long? argument resolves to the Serializable overload of putExtra, so a null amount
            // is stored as a null extra.
            intent.putExtra("arg.amount", amount)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends_in_verse_tutorial)
    }
}
