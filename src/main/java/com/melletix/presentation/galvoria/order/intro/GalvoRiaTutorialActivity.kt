/*
 * Hosts the tutorial in the activity_verse_card_tutorial layout and provides a launcher that
 * builds its intent.
 */
package com.melletix.presentation.galvoria.order.intro

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R
import com.melletix.databinding.ActivityGalvoRiaTutorialBinding
import app.extensions.viewBinding

class GalvoRiaTutorialActivity : BaseActivity(R.layout.activity_verse_card_tutorial) {

    companion object TutorialLauncher {
        fun createIntent(context: Context, flags: List<String>? = null): Intent =
            Intent(context, GalvoRiaTutorialActivity::class.java).apply {
                // A null list adds no extra at all, while a given list is copied into an ArrayList
                // so it can be stored as a Serializable extra.
                flags?.let { putExtra("arg.feature_flags", ArrayList(it)) }
            }
    }

    private val binding: ActivityGalvoRiaTutorialBinding by viewBinding(ActivityGalvoRiaTutorialBinding::bind)
}
