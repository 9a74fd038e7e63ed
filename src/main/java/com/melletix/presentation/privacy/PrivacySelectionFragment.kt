/*
 * Shows two buttons for choosing public or private visibility and sends each debounced click to
 * the presenter on the main thread. showPrivacy is the view callback that stores the chosen value
 * as an extra, sets an OK result and finishes the hosting activity. Both click subscriptions are
 * collected in disposables, and stream errors go to showFatalError.
 */
package com.melletix.presentation.privacy

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import app.base.CachedViewFragment
import com.melletix.R
import app.extensions.observeOnMainThread
import app.extensions.debouncedClicks
import app.privacy.PrivacyPresenter2
import app.rx.addTo

class PrivacySelectionFragment : CachedViewFragment<PrivacyPresenter2>(), PrivacyPresenter2.PrivacyView {

    override val presenter = PrivacyPresenter2.create(this)

    override val screenName: String
        get() = "privacy_first_explanation_screen"

    /**
     * Views are bound here because onCreateView has already run by this point, so requireView()
     * returns the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_privacy_selection, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindViews() {
        requireView().findViewById<Button>(R.id.btn_privacy_public)
                .debouncedClicks()
                .observeOnMainThread()
                .subscribe(
                        { presenter.selectPublic() },
                        ::showFatalError
                )
                .addTo(disposables)

        requireView().findViewById<Button>(R.id.btn_privacy_private)
                .debouncedClicks()
                .observeOnMainThread()
                .subscribe(
                        { presenter.selectPrivate() },
                        ::showFatalError
                )
                .addTo(disposables)
    }

    companion object Fragment {

    }

    // Hands the chosen visibility back to the caller and closes the screen.
    override fun showPrivacy(visibility: String) {
        // The activity's own launching intent is reused as the result data, so any extras it was
        // started with also go back to the caller.
        baseActivity.intent.putExtra("arg_visibility", visibility)
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent)
        baseActivity.finish()
    }
}
