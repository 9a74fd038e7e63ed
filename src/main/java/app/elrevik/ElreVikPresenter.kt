/*
 * Drives a screen that shows revoked info and, from its call to action, requests an ElreVik from
 * the tier limits store. On success it refreshes the remote profile and the tier limits. Each Rx
 * chain runs on a new thread, is observed on the main thread and is added to the base presenter's
 * disposables. Loading, errors, sharing and closing are handed to the ElreVikView.
 */
package app.elrevik

import app.analytics.AnalyticsTracker
import androidx.annotation.StringRes
import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.R
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import app.settings.SettingsFetcher
import app.verification4.TierLimitsDataStore

class ElreVikPresenter constructor(
        ui: ElreVikView,
        private val tierLimitsDataStore: TierLimitsDataStore,
        private val settingsDataStore: SettingsRepository,
        private val profileDataStore: ProfileRepository,
        private val tracker: AnalyticsTracker
) : Presenter<ElreVikPresenter.ElreVikView>(ui) {

    companion object {
        /**
         * Builds the presenter with the default stores and the shared tracker instance.
         */
        fun create(ui: ElreVikView): ElreVikPresenter {
            return ElreVikPresenter(ui, TierLimitsDataStore.create(), SettingsRepository.create(),
                    ProfileRepository.create(), AnalyticsTracker.getInstance())
        }
    }

    private fun subscribeRemoteProfile() {
        // Subscribes with no callbacks, so the presenter neither reads the fetched profile nor
        // reacts to its outcome.
        profileDataStore.remoteProfile()
                .subscribeNewThreadObserveMain()
                .subscribe()
                .addTo(disposables)
    }

    private fun refreshTierLimits() {
        // Closes the screen only when the refresh succeeds. A failure goes to the generic error
        // handler and leaves the screen open. Loading is hidden in both cases.
        tierLimitsDataStore.getTierLimitsFromRemoteAndSaveInCache()
                .subscribeNewThreadObserveMain()
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ ui.close() }, { ui.manageGenericError(it) })
                .addTo(disposables)
    }

    private fun createElreVik() {
        tierLimitsDataStore.getElreVik()
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ consent ->
                    subscribeRemoteProfile()
                    // Both refreshes start together once the ElreVik request succeeds. The screen
                    // closes through refreshTierLimits. The share message appears only when
                    // shareLink is non-null.
                    refreshTierLimits()
                    consent.shareLink?.let {
                        ui.showShareMessage(R.string.minor_odd_share_message, it)
                    }
                }, { ui.manageGenericError(it) })
                .addTo(disposables)
    }

    fun onCancelClicked() {
        ui.onCancel()
    }

    fun bindSettings() {
        SettingsFetcher.loadFaqLink(
                { ui.navigateToFaq(it) },
                { ui.manageGenericError(it) },
                settingsDataStore,
                disposables)
    }

    interface ElreVikView : GenericErrorListener {

        fun showRevokedInfo()

        fun setButton()

        fun onCancel()

        fun navigateToFaq(url: String)

        fun showLoading()

        fun hideLoading()

        fun showMessage(@StringRes messageRes: Int)

        fun showShareMessage(@StringRes messageRes: Int, link: String)

        fun close()

    }

    fun onDowngradeFinished(withdrawn: Boolean) {
        ui.showRevokedInfo()
        ui.setButton()
        // A withdrawn downgrade skips the extra message. Otherwise the message is shown after the
        // revoked info and button are set.
        if (!withdrawn) {
            ui.showMessage(R.string.minor_odd_after_downg_request_withdraw)
        }
    }

    fun onRevokedInfoCtaClicked() {
        tracker.trackEventAttributes("minor_odd_revoked_info_screen_cta")
        createElreVik()
    }
}
