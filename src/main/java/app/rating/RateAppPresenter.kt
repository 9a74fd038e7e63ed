package app.rating

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.Presenter
import app.extensions.toSafeFlow
import app.preferences.AppPreferences
import app.rx.addTo
import com.melletix.utils.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.PublishSubject
import app.repository.SettingsRepository

class RateAppPresenter(
        override val ui: RateAppView,
        private val settingsProvider: SettingsRepository = SettingsRepository.getInstance(),
        private val appPrefs: AppPreferences = AppPreferences.getInstance(),
        private val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
) : Presenter<RateAppPresenter.RateAppView>(ui) {

    private var ratingSubmitted: Boolean = false

    interface RateAppView : Presenter.ViewHost {
        fun displayPrompt(titleId: String, messageId: String)
        fun canShowPrompt(): Boolean
        fun promptStoreRating(rating: Int)
        fun showFeedbackForm(rating: Int)
    }

    companion object RateAppCompanion {
        /**
         * Shared by all instances, so every subscribed presenter receives each prompt request.
         */
        val pipe: PublishSubject<Pair<String, String>> = PublishSubject.create()
        private var lastPromptTime: Long = -1L

        fun recordPrompt(appPrefs: AppPreferences = AppPreferences.getInstance(),
                         title: String,
                         message: String) {
            // check the last prompt time and only prompt if previous prompt was called > 5 seconds ago
            val time = System.currentTimeMillis()
            // lastPromptTime is updated even when skipped, so calls at 0, 4000 and 8000 ms fire
            // only the first, since each gap is under 5000.
            if (lastPromptTime == -1L || time - lastPromptTime > 5000) {
                // Stored before emitting so a presenter that subscribes later still finds the
                // prompt through refreshPrompt.
                appPrefs.setRatePromptEnabled(true)
                appPrefs.setRateAppTitleId(title)
                appPrefs.setRateAppMessageId(message)
                pipe.onNext(Pair(title, message))
            }
            lastPromptTime = time
        }
    }

    fun refreshPrompt() {
        val titleId = appPrefs.getRateAppTitleId()
        val messageId = appPrefs.getRateAppMessageId()
        maybeShowPrompt(titleId, messageId)
    }

    fun init() {
        val ratePrompts = RateAppPresenter.pipe
                .toFlowable(BackpressureStrategy.BUFFER)
                .toSafeFlow()
                .doOnSubscribe {
                    // A PublishSubject does not replay earlier items, so the stored prompt is
                    // checked on subscribe.
                    refreshPrompt()
                }
        ratePrompts.subscribe(
                {
                    maybeShowPrompt(it.first, it.second)
                },
                {
                    logError(it)
                }
        ).addTo(disposables)

    }

    fun maybeShowPrompt(titleId: String, messageId: String) {
        // ratingSubmitted limits each presenter to one prompt until onRatingSelected resets it.
        if (appPrefs.getRateAppEnabled() && !ratingSubmitted) {
            if (ui.canShowPrompt()) {
                showRatePrompt(titleId, messageId)
            }
        }
    }

    private fun showRatePrompt(titleId: String, messageId: String) {
        ui.displayPrompt(titleId, messageId)
        // Set right after display so another emission cannot open a second dialog.
        ratingSubmitted = true
        appPrefs.setRatePromptEnabled(false)
        appPrefs.saveChanges()
        appPrefs.flushChanges()
    }

    private fun submitRating(rating: Int) {
        settingsProvider.rateApp(rating)
                .subscribe({
                    Logger.d("RATE", "success")
                }, {
                    logError(it)
                })
    }

    private fun logError(throwable: Throwable?) {
        throwable?.let {
            CrashReporter.recordException(it)
        }
        Logger.e("RATE APP", throwable?.message)
        throwable?.printStackTrace()
    }

    fun buildFeedbackText(userId: String, rating: Int, versionName: String): String {
        return with(StringBuilder()) {
            append("User: $userId")
            append("\n")
            append("Platform: Android")
            append("\n")
            append("App version: $versionName")
            append("\n")
            // For rating 4 the text ends "App experience: 4", a separator line, then four blank
            // lines.
            append("App experience: $rating")
            append("\n_____________\n")
            append("\n\n\n\n")
            toString()
        }
    }

    fun onRatingSelected(dialogRating: Int?) {
        // Re-enables prompting in this presenter; the stored preference stays off until
        // recordPrompt sets it again.
        ratingSubmitted = false
        if (dialogRating != null) {
            when (dialogRating) {
                // Any other value, such as -1 from a cancelled dialog, shows nothing but is still
                // submitted.
                5, 4 -> ui.promptStoreRating(dialogRating)
                3, 2, 1 -> ui.showFeedbackForm(dialogRating)
            }
        }
        // null is sent as -1, the same value a cancelled dialog reports.
        submitRating(dialogRating ?: -1)
    }

}
