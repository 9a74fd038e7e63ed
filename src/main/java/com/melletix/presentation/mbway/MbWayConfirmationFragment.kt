/*
 * Shows a countdown for an MB WAY confirmation and lets the user retry or cancel.
 * CountdownPresenter drives the screen: after init wires the buttons and starts the timer, the
 * presenter calls showRemaining on each tick and onFinished at timeout, and it answers button
 * presses with showRetry, close or showError.
 */
package com.melletix.presentation.mbway

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.CachedViewFragment
import app.countdown.CountdownPresenter
import app.extensions.debouncedClicks
import app.extensions.show
import app.rx.addTo
import com.melletix.R
import com.melletix.utils.simpleDateFormat
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_mbway_confirmation.*

class MbWayConfirmationFragment :
        CachedViewFragment<CountdownPresenter>(),
        CountdownPresenter.CountdownView {

    // The presenter is created with this fragment as its view, so presenter callbacks land in the
    // overrides below.
    override val presenter = CountdownPresenter.create(this)

    // Retry clicks go to onRetryClicked and cancel clicks to onCancel. Called from
    // onActivityCreated, once the synthetic views exist.
    private fun init() {
        retryButton.debouncedClicks()
                .subscribe(
                        { presenter.onRetryClicked() },
                        ::showFatalError
                )
                .addTo(disposables)
        cancelButton.debouncedClicks()
                .subscribe(
                        { presenter.onCancel() },
                        ::showFatalError
                )
                .addTo(disposables)

        presenter.startTimer()
    }

    override fun showRetry() {
        // The result must be set before finish so the launching activity receives RESULT_OK.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showRemaining(remaining: Long, duration: Long) {
        // remaining is given in seconds
        timerTextView.text = simpleDateFormat("mm:ss").format(TimeUnit.SECONDS.toMillis(remaining))

        // Retry unlocks on the first tick below the full duration. With a duration of 60, a
        // remaining value of 60 keeps it disabled and 59 enables it. Once enabled, it is not
        // touched again.
        if (!retryButton.isEnabled && remaining < duration) {
            retryButton.isEnabled = true
        }
    }

    // On timeout the texts switch to the timeout message, and the cancel button is made visible.
    override fun onFinished() {
        titleTextView.text = getString(R.string.mbway_timeout_title)
        descriptionTextView.text = getString(R.string.mbway_timeout_body)
        retryButton.text = getString(R.string.graceful_decline_try_again)

        cancelButton.show()
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    // The activity finishes without setResult, so the caller does not get the RESULT_OK that
    // showRetry sends.
    override fun close() {
        baseActivity.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_mbway_confirmation, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }
}
