/*
 * Info dialog content that only lets the user leave the screen. The action button and the close
 * icon feed one debounced click stream into DismissPresenter, which calls back close() to finish
 * the hosting activity.
 */
package com.melletix.presentation.galvoria.info

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.debouncedClicks
import app.extensions.viewBinding
import app.rx.addTo
import com.melletix.R
import app.binding.IconDialogBinding as FragmentGalvoRiaInfoBinding
import dialog.DismissPresenter

class GalvoRiaInfoFragment : CachedViewFragment<DismissPresenter>(R.layout.fragment_verse_card_info),
	DismissPresenter.DismissView {

	private val binding by viewBinding(FragmentGalvoRiaInfoBinding::bind)
	override val presenter = DismissPresenter.create(this)

	override val screenName = "verse_card_new_main_info_screen"

	private fun bindViews() {
		with(binding) {
			// Raises the close icon above its overlapping siblings so it can still receive taps.
			close.bringToFront()
			val clicked = btnAction.debouncedClicks().mergeWith(close.debouncedClicks())
			// The subscription is tracked in disposables, and stream errors go to the generic
			// error handler instead of crashing.
			clicked.subscribe({ presenter.onCloseClicked() }, { manageGenericError(it) })
				.addTo(disposables)
		}
	}


	override fun close() = baseActivity.finish()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindViews()
	}
}
