/*
 * Hosts the public profile screen with a report, block and unblock menu. The menu is inflated and
 * its titles are then set from string resources, and the companion factory builds the launching
 * intent from an optional user id and username.
 */
package com.melletix.presentation.home.tab.feed.public_profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import app.base.BaseActivity
import com.melletix.R

class PublicProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_profile)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.public_profile, menu)
        updateMenuTitles(menu)
        return true
    }

    private fun updateMenuTitles(menu: Menu) {
        // findItem returns null for an item the menu lacks, and the safe call then skips it.
        menu.findItem(R.id.action_report)?.title = getString(R.string.action_report)
        menu.findItem(R.id.action_block)?.title = getString(R.string.action_block)
        menu.findItem(R.id.action_unblock)?.title = getString(R.string.action_unblock)
    }

    companion object IntentFactory {

        fun createIntent(
            context: Context,
            userId: String? = null,
            username: String? = null
        ): Intent {
            val intent = Intent(context, PublicProfileActivity::class.java)
            // Both extras are put even when null, so the keys exist on every intent built here.
            intent.putExtra("arg.public_profile.user_id", userId)
            intent.putExtra("arg.public_profile.username", username)
            return intent
        }
    }
}
