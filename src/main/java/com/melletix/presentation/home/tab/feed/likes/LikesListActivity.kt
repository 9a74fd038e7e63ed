/*
 * Hosts the likes list screen: it sets its layout on creation, and its companion builds the
 * launching intent that carries the entry id.
 */
package com.melletix.presentation.home.tab.feed.likes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class LikesListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_likes_list)
    }

    companion object IntentFactory {

        fun createIntent(
            context: Context,
            entryId: String
        ): Intent {
            val intent = Intent(context, LikesListActivity::class.java)
            // The fragment reads this same key from the activity intent's extras, so both strings
            // must stay identical.
            intent.putExtra("arg.fee_entry.id", entryId)

            return intent
        }
    }
}
