package com.melletix.presentation.privacy.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import com.melletix.R
import app.extensions.debouncedClicks
import app.finish.FinishPresenter
import kotlinx.android.synthetic.main.fragment_privacy_help.*
import app.rx.addTo

class PrivacyHelpFragment : CachedViewFragment<FinishPresenter>(), FinishPresenter.FinishView {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.fragment_privacy_help, container, false)

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override val presenter: FinishPresenter = FinishPresenter.create(this)

	// Bind logic methods

	override fun finish() {
		// Finishes the host activity, not only this fragment, so the close action leaves the whole
		// screen.
		baseActivity.finish()
	}

	// Initialize views methods

	fun bindViews() {
		// Debounced so rapid taps reach onClose once; errors go to showFatalError and the
		// subscription joins disposables.
		closeButton.debouncedClicks()
			.subscribe({ presenter.onClose() }, ::showFatalError)
			.addTo(disposables)
	}

	fun setupToolbar() {
		initToolbar(toolbar, "", true)
		toolbar.elevation = 0f
	}

	// Events methods

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		// Runs after onCreateView, so toolbar and closeButton already exist when set up here.
		super.onActivityCreated(savedInstanceState)
		setupToolbar()
		bindViews()
	}

}
