package com.melletix.utils

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.data.auth.AuthRepository
import app.extensions.isNetworkError
import app.extensions.isTimeout
import app.extensions.observeOnMain
import app.rx.addTo
import app.user.AuthManager
import io.reactivex.disposables.CompositeDisposable

/**
 * A class that checks and handles the state of an existing user's session.
 */
class SessionChecker(
        private val userDataStore: AuthRepository,
        private val analyticsTracker: AnalyticsTracker
) {
    companion object {
        fun create(): SessionChecker {
            return SessionChecker(
                    userDataStore = AuthRepository.create(),
                    analyticsTracker = AnalyticsTracker.getInstance()
            )
        }
    }

    /**
     * An interface that defines the contract for handling different scenarios based on the active session status.
     */
    interface SessionHandler : Presenter.ViewHost {

        fun onSessionCheckPassed()

        fun onGenericError(e: Throwable)

        fun onTimeoutError(e: Throwable)

        fun onNoInternetError(e: Throwable)
    }

    /**
     * Checks if the current user session is active.
     */
    fun checkActiveSession(sessionHandlerContract: SessionHandler, disposables: CompositeDisposable) {
        val cachedUsername = AuthManager.getCachedUsername()
        // Without a cached username there is nothing to ping, so the check passes with no
        // network call.
        if (cachedUsername.isNullOrEmpty()) {
            sessionHandlerContract.onSessionCheckPassed()
        } else {
            // Disposing the container cancels the ping and drops both callbacks.
            userDataStore
                    .ping()
                    .observeOnMain()
                    .doOnSubscribe {
                        // Tracked on subscription, before the ping completes.
                        val action = "app_start_check_session"
                        analyticsTracker.trackEvent(action)
                    }
                    .subscribe(
                            { sessionHandlerContract.onSessionCheckPassed() },
                            {
                                // Timeout is tested first, so an error that matches both checks is
                                // reported as a timeout.
                                when {
                                    it.isTimeout() -> sessionHandlerContract.onTimeoutError(it)

                                    it.isNetworkError() -> sessionHandlerContract.onNoInternetError(it)

                                    // Some arbitrary error, different than the happy path.
                                    else -> sessionHandlerContract.onGenericError(it)
                                }
                            }
                    ).addTo(disposables)
        }
    }
}
