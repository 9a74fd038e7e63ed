/*
 * Reads the locally stored balance and uses it, along with two flags passed to init, to set the
 * icon, title, subtitle and action state on the view. A later action tap goes to onConsentAction,
 * which picks one of four outcomes: fetch a share link, show the non-core consent flow, open the
 * withdrawal form, or close. Every Rx subscription is added to the BasePresenter disposables. Only
 * the share-link request shows a loading indicator.
 */
package app.minors

import androidx.annotation.DrawableRes
import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.verification4.TierLimitsDataStore
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.repository.SettingsRepository
import app.rx.addTo
import app.settings.SettingsFetcher
import app.user.AuthManager
import balance.BalanceRepository
import com.melletix.R
import com.melletix.data.model.balance.Balance

class ElreVikPresenter(
    ui: ElreVikView,
    private val tierLimitsDataStore: TierLimitsDataStore,
    private val userDataStore: AuthManager,
    private val balanceDataStore: BalanceRepository,
    private val settingsDataStore: SettingsRepository,
    private val tracker: AnalyticsTracker,
) : BasePresenter<ElreVikPresenter.ElreVikView>(ui) {

    /**
     * The three state setters all receive the same minor, restricted and hasBalance values, so
     * each part of the screen decides its own look from that one set.
     */
    interface ElreVikView : GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showShareMessage(title: Int, msg: String)
        fun setActionState(minor: Boolean, restricted: Boolean, hasBalance: Boolean)
        fun showConsentRequired()
        fun openWithdrawalForm(userId: String, device: String)
        fun navigateToFaq(msg: String)
        fun showNonCoreConsent()
        fun setIcon(@DrawableRes id: Int)
        fun setTitleState(minor: Boolean, restricted: Boolean, hasBalance: Boolean)
        fun setSubtitleState(minor: Boolean, restricted: Boolean, hasBalance: Boolean)
        fun reload()
        fun close()
    }

    /**
     * The first flag is passed to renderBalance as the minor flag. If the balance read fails, the
     * error goes to manageGenericError and nothing is rendered.
     */
    fun init(isIdvTier2: Boolean, isRestricted: Boolean) {
        balanceDataStore.getLocalBalance()
            .observeOnMain()
            .subscribe(
                { renderBalance(it, isIdvTier2, isRestricted) },
                ui::manageGenericError
            )
            .addTo(disposables)

    }

    fun onRetry(){
        ui.reload()
    }

        /**
         * SettingsFetcher loads the link and registers its subscription in this presenter's
         * disposables.
         */
        fun openHelp() {
        SettingsFetcher.loadFaqLink(
            { link -> ui.navigateToFaq(link) },
            { error -> ui.manageGenericError(error) },
            settingsDataStore,
            disposables
        )
    }

    // Restricted users are asked for parental consent first, then blocked minors get the
    // non-core consent flow and users with funds left are sent to the withdrawal form.
    fun onConsentAction(isMinorBlocked: Boolean, isRestrictedUser: Boolean, hasBalance: Boolean) {
        // The branches are checked in order. A user who is both restricted and blocked only gets
        // the share-link request. Example: (false, false, true) opens the form, and (false, false,
        // false) closes the screen.
        when {
            isRestrictedUser -> requestElreVik()
            isMinorBlocked -> handleNonCoreConsent()
            hasBalance -> {
                val userId = userDataStore.id()
                val device = "android"
                ui.openWithdrawalForm(userId, device)
            }
            else -> {
             ui.close()
            }
        }
    }

    private fun renderBalance(balance: Balance, isMinor: Boolean, isRestricted: Boolean) {
        // Only a strictly positive amount counts as having a balance, so zero gives false.
        val hasBalance = balance.balance > 0L

        updateIcon(isMinor, isRestricted)
        ui.setTitleState(isMinor, isRestricted, hasBalance)
        ui.setSubtitleState(isMinor, isRestricted, hasBalance)
        ui.setActionState(isMinor, isRestricted, hasBalance)

        // The consent prompt appears at once only when restricted is true and minor is false. A
        // restricted minor does not see it.
        if (isRestricted && !isMinor) {
            ui.showConsentRequired()
        }
    }


    /**
     * The event is tracked before the request starts. showLoading runs on subscribe, and
     * hideLoading runs on either success or error, so the spinner is cleared in both cases.
     */
    private fun requestElreVik() {
        val tag = "minor_odd2_consent_cta1"
        tracker.trackEvent(tag)
        tierLimitsDataStore.getElreVik()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe {
                ui.showLoading()
            }
            .doOnErrorOrSuccessAction {
                ui.hideLoading()
            }
            .subscribe(
                { consent ->
                    consent.shareLink?.let { shareUrl ->
                        ui.showShareMessage(R.string.minor_odd_share_message, shareUrl)
                    }
                },
                ui::manageGenericError
            ).addTo(disposables)
    }

    private fun handleNonCoreConsent() {
        val tag = "minor_odd_non_core_consent_cta1"
        tracker.trackEvent(tag)
        ui.showNonCoreConsent()

    }

    /**
     * Restriction is checked first, so any user who is not restricted gets the block icon whatever
     * the minor flag says. Restricted minors get the minors icon, and restricted non-minors get
     * the lock icon.
     */
    fun updateIcon(isMinor: Boolean, isRestricted: Boolean) {
        val iconRes = when {
            !isRestricted -> R.drawable.ic_block_br
            isMinor -> R.drawable.ic_minors_br
            else -> R.drawable.ic_lock_br
        }
        ui.setIcon(iconRes)
    }

    companion object {

        fun create(ui: ElreVikView): ElreVikPresenter {
            return ElreVikPresenter(
                ui,
                TierLimitsDataStore.create(),
                AuthManager.create(),
                BalanceRepository.create(),
                SettingsRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
