/*
 * Drives the scheduled payments screen through the View interface. Loading fetches the payments on
 * a new thread and delivers them on the main thread, where they are shown as built rows or as the
 * empty state. Deleting takes two steps: onDeleteClick stores the row id and asks the view to show
 * the delete alert, and confirmDeleteScheduledPayment then uses that id and reloads the list on
 * success. Adding a payment compares the last loaded count against the limit from settings. All
 * subscriptions are added to the presenter's disposables.
 */
package scheduledpayment

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.home.cells.ActionCellAdapter
import app.repository.SettingsRepository
import app.rx.addTo
import app.transaction.TransactionRepository2
import adapter.delegate.ListItem
import com.melletix.data.model.scheduledpayment.ScheduledPaymentResponse
import com.melletix.data.model.settings.ScheduledPaymentLimit
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType

class ScheduledPaymentsPresenter(
    ui: View,
    private val analyticsTracker: AnalyticsTracker,
    private val transactionsDataStore: TransactionRepository2,
    private val settingsDataStore: SettingsRepository
) :
    Presenter<ScheduledPaymentsPresenter.View>(ui) {
    /**
     * Holds the size of the last non-empty list shown, and addMoreScheduledPayment compares it
     * with the limit.
     */
    private var itemCount = 0
    /**
     * Holds the list id of the row whose delete was tapped, and confirmDeleteScheduledPayment
     * reads it later; it starts as an empty string.
     */
    private var selectedId = ""

    companion object {
        fun create(ui: View): ScheduledPaymentsPresenter {
            return ScheduledPaymentsPresenter(
                ui = ui,
                analyticsTracker = AnalyticsTracker.getInstance(),
                transactionsDataStore = TransactionRepository2.create(),
                settingsDataStore = SettingsRepository.create()
            )
        }
    }

    private fun showItemsOrEmptyScreen(list: List<ScheduledPaymentResponse>) {
        if (list.isEmpty()) {
            ui.showEmptyState()
        } else {
            // Only a non-empty result updates the count used by the limit check.
            itemCount = list.size
            ui.showItems(ScheduledItemsBuilder.buildItems(list))
        }
    }

    private fun loadScheduledPayments() {
        // Errors go to the view's generic error handler; a successful load goes to
        // showItemsOrEmptyScreen.
        transactionsDataStore.getScheduledPayments()
            .subscribeNewThreadObserveMain()
            .subscribe(
                { showItemsOrEmptyScreen(it) },
                ui::manageGenericError
            )
            .addTo(disposables)
    }

    /**
     * This step does not delete anything: it only records the id and shows the alert, and
     * confirmDeleteScheduledPayment performs the follow-up request.
     */
    fun onDeleteClick(model: ActionCellAdapter.Model) {
        selectedId = model.listId
        analyticsTracker.trackRaw("scheduled_p2p_list_delete")
        ui.showDeleted()
        analyticsTracker.trackRaw("scheduled_p2p_delete_alert")
    }

    fun addMoreScheduledPayment() {
        settingsDataStore.getScheduledPaymentLimit()
            .subscribeNewThreadObserveMain()
            .subscribe({ limit: ScheduledPaymentLimit ->
                if (itemCount >= limit.limit) {
                    analyticsTracker.trackRaw("scheduled_p2p_max_error")
                    ui.showLimitReached(limit.limit)
                } else {
                    ui.showConfirmation(TransactionConfirmationType.SCHEDULED_PAYMENT)
                }
            }, {
                ui.manageGenericError(it)
            })
            .addTo(disposables)
    }

    fun onEmptyStateCtaClick() {
        analyticsTracker.trackRaw("scheduled_p2p_empty_state_cta")
        ui.showConfirmation(TransactionConfirmationType.SCHEDULED_PAYMENT)
    }

    fun onRetry() {
        loadScheduledPayments()
    }

    /**
     * Uses the selectedId stored by onDeleteClick; when the request succeeds, the list is fetched
     * again so the view reflects the current data.
     */
    fun confirmDeleteScheduledPayment() {
        analyticsTracker.trackRaw("scheduled_p2p_delete_confirm")
        transactionsDataStore
            .getScheduledPayment(selectedId)
            .subscribeNewThreadObserveMain()
            .subscribe(
                { loadScheduledPayments() },
                { ui.manageGenericError(it) }
            )
            .addTo(disposables)
    }

    interface View : GenericErrorListener {
        fun showItems(items: List<ListItem>)

        fun showDeleted()

        fun showEmptyState()

        fun showLimitReached(limit: Int)

        fun showConfirmation(type: TransactionConfirmationType)
    }
}
