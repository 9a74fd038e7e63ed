/*
 * Shows a passcode tutorial screen that forwards its two taps to the presenter and lets the
 * presenter pick the outcome through the view callbacks. The close icon maps to onPrimaryClick and
 * the confirm button maps to onSecondaryClick. The presenter answers with showPrimaryAction, which
 * backs out, or with showSecondaryAction, which opens a bottom sheet. Separately, an OK result for
 * request code 37181 finishes the host activity with that same result.
 */
package com.melletix.presentation.galvoria.order.intro

import android.os.Bundle
import com.jakewharton.rxbinding2.view.clicks
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import app.base.CachedViewFragment
import com.melletix.R
import app.extensions.debouncedClicks
import app.navigation.ActivityResultBundle
import app.navigation.AppNavigator
import app.res.ViewIds
import app.rx.addTo
import app.mastercard.order.TutorialPresenter

class GalvoRiaPasscodeTutorialFragment : CachedViewFragment<TutorialPresenter>(), TutorialPresenter.TutorialView {

    /**
     * Built at construction time with this fragment as its view, so it exists before any click
     * stream is subscribed.
     */
    override val presenter: TutorialPresenter = TutorialPresenter.TutorialPresenterFactory.create(this)

    override val screenName: String = "sca_explanation_galvoria"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_verse_card_passcode_tutorial, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after the view exists, because each helper below calls requireView, which throws
        // when no view is attached.
        super.onActivityCreated(savedInstanceState)
        bringCloseToFront()
        bindViews()
        bindActivity()
    }

    override fun showPrimaryAction() {
        baseActivity.onBackPressed()
    }

    override fun showSecondaryAction() {
        AppNavigator.showBottomSheet(logoutManager, baseActivity)
    }

    private fun bindViews() {
        // Close taps use raw clicks, while the confirm button below is debounced.
        requireView().findViewById<AppCompatImageView>(ViewIds.close).clicks()
            .subscribe({ presenter.onPrimaryClick() }, this::showFatalError)
            .addTo(disposables)

        requireView().findViewById<Button>(ViewIds.confirmButton)
            .debouncedClicks()
            .subscribe({ presenter.onSecondaryClick() }, this::showFatalError)
            .addTo(disposables)
    }

    private fun bindActivity() {
        onOkActivityResultForCode(37181)
            .subscribe({ finishWithResult(it) }, this::showFatalError)
            .addTo(disposables)
    }

    private fun bringCloseToFront() {
        requireView().findViewById<AppCompatImageView>(ViewIds.close).bringToFront()
    }

    private fun finishWithResult(bundle: ActivityResultBundle) {
        baseActivity.setResult(bundle.resultCode, bundle.data)
        baseActivity.finish()
    }
}
