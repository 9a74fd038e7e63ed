/*
 * Hosts the hashtag feed layout. createIntent stores the hashtag under "arg.hashtag", and the
 * fragment reads it back and prefixes "#" for the toolbar title.
 */
package com.melletix.presentation.hashtag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class HashtagActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_hashtag)
  }

  companion object {
    fun createIntent(
      context: Context,
      hashtag: String
    ): Intent {
      return Intent(context, HashtagActivity::class.java).apply {
        putExtra("arg.hashtag", hashtag)
      }
    }
  }
}
