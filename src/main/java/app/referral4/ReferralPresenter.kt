/*
 * Drives a referral screen. submitReferral needs a user id, a destination number and a referral
 * response; it stores them and then loads gamification steps and the currency of the local
 * balance. sendReferral later combines the stored destination, currency and formatted invited
 * reward into showReward. It does nothing until all three of those values are non-null, and
 * currency is set only once loadBalance finishes. All state lives in nullable fields shared by
 * these calls, and subscriptions are collected in disposables.
 */
package app.referral4

import balance.BalanceRepository
import app.base.Presenter
import app.bootstrap.NullChecks
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.gamification.Step
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.utils.CurrencyFormatter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import gamification2.GamificationRepository
import app.rx.addTo

class ReferralPresenter
constructor(override val ui: ReferralView,
            private val gamificationDataStore: GamificationRepository,
            private val balanceDataStore: BalanceRepository) :
        Presenter<ReferralPresenter.ReferralView>(ui) {

    private var userId: String? = null
    private var destinationNumber: String? = null
    private var referralResponse: ReferralResponse? = null
    private var currency: String? = null

    interface ReferralView : Presenter.ViewHost {
        fun showReward(rewardValue: Long, currency: String, number: String, rewardAmount: String)
        fun showSteps(compatible: List<Step>, gamificationResponse: GamificationResponse)
        fun showTitle(title: String)
        fun showReferredImage(image: String)
        fun showError(error: Throwable)
        fun hideLoading()
        fun showLoading()
        fun showSubmitError()
        fun showUserId(userId: String)
    }

    // Maps the balance asset to a currency code. On error, the French currency code is used
    // instead, so currency is still set.
    private fun loadBalance() {
        balanceDataStore.getLocalBalance().observeOnMain()
                .map(BalanceAssetFormatter)
                .subscribe({ c -> setCurrency(c) },
                        { setCurrency(CurrencyFormatter.getFrenchCurrency().currencyCode) })
                .addTo(disposables)
    }

    // The loading indicator appears on subscribe and is hidden whether the fetch succeeds or
    // fails. Errors go to ui.showError.
    private fun loadGamification(userId: String) {
        gamificationDataStore.fetchUserGamification(userId).subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ response -> onGamificationResponse(response) }, { error -> ui.showError(error) })
                .addTo(disposables)
    }

    // Each nullable part is shown only if present, so missing fields leave that part of the view
    // unchanged.
    private fun onGamificationResponse(response: GamificationResponse) {
        response.referredImage?.let {
            ui.showReferredImage(it)
        }
        response.title?.let {
            ui.showTitle(it)
        }
        response.steps?.let {
            ui.showSteps(it.sortedWith(StepCompletionComparator()), response)
        }
    }

    fun sendReferral() {
        NullChecks.safeLet(destinationNumber, currency, referralResponse?.referralRewardInvitedAmountFormatted) {
            destination, currency, reward ->
            ui.showReward(1, currency, destination, reward)
        }
    }

    // Arguments are reversed, so completed steps (true) sort before incomplete ones. For example,
    // [false, true] becomes [true, false]. sortedWith is stable, so steps with equal status keep
    // their server order.
    private class StepCompletionComparator : Comparator<Step> {
        override fun compare(first: Step, second: Step): Int {
            return compareValues(second.isCompleted, first.isCompleted)
        }
    }

    private object BalanceAssetFormatter : (Balance) -> String {
        override fun invoke(balance: Balance): String {
            return CurrencyFormatter.getCurrencyCode2(balance.asset)
        }
    }

    fun setReferralResponse(referralResponse: ReferralResponse?) {
        this.referralResponse = referralResponse
    }

    fun setCurrency(currency: String?) {
        this.currency = currency
    }

    fun setDestinationNumber(destinationNumber: String?) {
        this.destinationNumber = destinationNumber
    }

    // Does nothing until setUserId has stored a non-null id.
    fun displayUserId() {
        this.userId?.let { ui.showUserId(it) }
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    // When safeLet yields null, ui.showSubmitError runs instead and no state is stored or loaded.
    fun submitReferral(userId: String?, destinationNumber: String?, referralResponse: ReferralResponse?) {
        NullChecks.safeLet(userId, destinationNumber, referralResponse) { userId, destinationNumber, status ->
            setUserId(userId)
            setDestinationNumber(destinationNumber)
            setReferralResponse(status)
            loadGamification(userId)
            loadBalance()
        } ?: ui.showSubmitError()
    }

    companion object {

        /**
         * The defaults use the shared gamification repository and a newly created balance
         * repository, so tests can inject their own.
         */
        fun create(ui: ReferralView,
                   dataStore: GamificationRepository = GamificationRepository.instance,
                   balanceDataStore: BalanceRepository = BalanceRepository.create()): ReferralPresenter {
            return ReferralPresenter(ui, dataStore, balanceDataStore)
        }
    }
}
