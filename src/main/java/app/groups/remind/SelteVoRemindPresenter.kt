package app.groups.remind

import app.analytics.AnalyticsTracker
import base.BasePresenter
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.MarkAsPaidRequest
import com.melletix.data.model.groups.RemindRequest
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.CurrencyFormatter
import app.extensions.subscribeNewThreadObserveMain
import app.groups5.GroupRepository
import app.groups7.BasicGroupInfo
import app.profile.ProfileRepository
import app.rx.addTo

/**
 * View is held in a var, so ui() returns whichever view the presenter currently has.
 */
class SelteVoRemindPresenter(override var ui: View,
                              private val dataStore: GroupRepository,
                              private val profileDataStore: ProfileRepository,
                              private val tracker: AnalyticsTracker) : BasePresenter<SelteVoRemindPresenter.View>(ui) {

    /**
     * Set only by applySelection when both arguments are non-null. Calling shareDebt,
     * onSelteVoClick, markAsPaid or remind before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var debt: RemindDebt
    lateinit var basicGroupInfo: BasicGroupInfo

    override fun ui(): View = ui
    interface View : BasePresenter.BaseView {
        fun showShareDetails(amount: String, groupName: String, groupId: String, phoneNumber: String)
        fun showDebtorName(name: String?)
        fun showAmount(amount: String)
        fun showError(th: Throwable)
        fun showDebtorImage(url: String?)
        fun dismiss()
        fun disableRemind()
        fun enableRemind()
        fun showProgress()
        fun hideProgress()
        fun showInvalidState()
        fun openMarkAsPaidDialog(amount: Amount, debtorName: String, debtorImageUrl: String?, pictureUrl: String)
        fun showVerseBadge()
        fun showBadge(badge: String)
    }

    private fun bindDebt(debt: RemindDebt) {
        // A null amount shows no amount at all. A null currency is still passed to the formatter.
        debt.amount?.let {
            ui().showAmount(CurrencyFormatter.formatCurrencyMinor(it, debt.currency))
        }
        ui().showDebtorName(debt.debtorName)
        ui().showDebtorImage(debt.debtorImageUrl)
        this.bindBadge(debt)
    }
    private fun bindBadge(debt: RemindDebt) {
        // A null badge shows nothing. VERSE has its own view call, and any other badge is passed
        // by its enum name.
        debt.debtorBadge?.let {
            if (it == BadgeType.VERSE) {
                ui().showVerseBadge()
            } else {
                ui().showBadge(it.name)
            }
        }
    }
    fun shareDebt() {
        // The click is tracked even when the missing amount means nothing is shared.
        trackRemindOne()
        debt.amount?.let {
            val formattedAmount = CurrencyFormatter.formatCurrencyMinor(it, debt.currency)
            ui().showShareDetails(formattedAmount, basicGroupInfo.name, basicGroupInfo.id, debt.debtorPhone)
        }
    }
    fun onSelteVoClick() {
        trackSelteVoMarkAsPaid()
        // The dialog opens only when both amount and currency are present, and only after the
        // profile picture has loaded.
        debt.amount?.let { amount -> debt.currency?.let { currency ->
            val amountModel = Amount(amount, currency)
            loadProfilePicture { pictureUrl ->
                ui().openMarkAsPaidDialog(amountModel, debt.debtorName, debt.debtorImageUrl, pictureUrl)
            }
        }
        }
    }
    fun markAsPaid(settlementAmount: Amount?) {
        // A null amount sends no request. Only the value is sent, not the currency.
        settlementAmount?.let {
            subscribeNewThreadObserveMain(dataStore.markExpenseAsPaid(basicGroupInfo.id, MarkAsPaidRequest(debt.debtorMemberId, it.value)))
                    .doOnSubscribe { ui().showProgress() }
                    .doOnError { ui().hideProgress() }
                    .subscribe({ ui().dismiss() }, { ui().showError(it) })
                    .addTo(disposables = disposables)
        }
    }

    fun remind() {
        trackRemindOne()
        // Reminds exactly one member, the selected debtor.
        subscribeNewThreadObserveMain(dataStore.remindDebtors(basicGroupInfo.id, RemindRequest(listOf(debt.debtorMemberId))))
                .doOnSubscribe { ui().showProgress() }
                .doOnError { ui().hideProgress() }
                .subscribe({ ui().dismiss() }, { ui().showError(it) })
                .addTo(disposables = disposables)
    }

    fun applySelection(debt: RemindDebt?, groupInfo: BasicGroupInfo?) {
        // Tracked before validation, so invalid selections are counted too.
        tracker.trackEvent("remind_seltevo_selector")
        // On invalid input the earlier debt and group stay assigned.
        if (debt == null || groupInfo == null) {
            ui().showInvalidState()
        } else {
            this.debt = debt
            this.basicGroupInfo = groupInfo
            bindDebt(debt)
        }
    }
    fun updatePhoneState(phone: String, isValid: Boolean) {
        // An empty phone disables reminding even when isValid is true.
        if (!isValid || phone.isEmpty()) {
            ui().disableRemind()
        } else {
            ui().enableRemind()
        }
    }

    private fun loadProfilePicture(callback: (String) -> Unit) {
        subscribeNewThreadObserveMain(profileDataStore.localProfile()).subscribe({
            // A missing thumbnail becomes "", so the callback never receives null.
            callback.invoke(it.pictureThumbnailURL.orEmpty())
        }, { ui().showError(it) }).addTo(disposables)
    }
    private fun trackRemindOne() {
        tracker.trackEvent("group_settle_up_remind_one_click")
    }
    private fun trackSelteVoMarkAsPaid() {
        tracker.trackEvent("group_settle_up_mark_as_paid_click")
    }

    companion object Factory {
        /**
         * Defaults to the shared singletons.
         */
        fun create(ui: View,
                   dataStore: GroupRepository = GroupRepository.create(),
                   profileDataStore: ProfileRepository = ProfileRepository.getInstance(),
                   tracker : AnalyticsTracker = AnalyticsTracker.getInstance()): SelteVoRemindPresenter {
            return SelteVoRemindPresenter(ui, dataStore, profileDataStore, tracker)
        }
    }
}
