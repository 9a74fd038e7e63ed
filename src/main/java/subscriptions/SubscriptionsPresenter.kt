/*
 * Loads the subscriptions summary and turns it into a flat list of rows for the view. fetchData
 * shows a loading state while the repository call runs, hides it on success or error, and sends
 * errors to the view's generic error handler. The row list always follows the same order: a
 * spacer, the total amount, a spacer, the current subscriptions, then a spacer, a title and the
 * previous charges.
 */
package subscriptions

import adapter.delegate.ListItem
import androidx.annotation.DimenRes
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.home.cells.AmountRowAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.SubscriptionRowAdapter
import app.home.cells.TitleDelegate
import app.rx.addTo
import app.subscriptions.SubscriptionRepository
import text.AmountText
import text.ResourceText
import com.melletix.R
import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.subscriptions.SubscriptionsSummary
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.parseDateTime

class SubscriptionsPresenter(ui: SubscriptionsView,
                             private val subscriptionsDataStore: SubscriptionRepository,
                             private val analyticsTracker: AnalyticsTracker) : Presenter<SubscriptionsPresenter.SubscriptionsView>(ui) {

    /**
     * The view is opened before the analytics event is tracked.
     */
    fun onInfoClicked() {
        ui.openInfo()
        analyticsTracker.trackEventAttributes("subscriptions_info_click")
    }

    /**
     * Only forwards to the view; it does not call fetchData itself.
     */
    fun onRetryClicked() {
        ui.showRetry()
    }

    fun onSubscriptionClicked(subscriptionId: String) {
        ui.showSubscriptionDetails(subscriptionId)
    }

    fun fetchData() {
        // The subscription is added to disposables so the presenter can release it. hideLoading
        // runs on both error and success, so the loading state cannot stay on after a failure.
        subscriptionsDataStore.getSummary()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { this.ui.showLoading() }
            .doOnErrorOrSuccessAction{ ui.hideLoading() }
            .subscribe(
                { renderSummary(it) },
                ui::manageGenericError)
                .addTo(disposables)
    }

    /**
     * lastCharge must not be null, because the !! throws before parsing. The input must match the
     * six-digit-fraction timestamp pattern, and the output is the day plus the abbreviated month
     * name.
     */
    private fun formatDate(lastCharge: String?): String {
        return parseDateTime(lastCharge!!, "yyyy-MM-dd'T'HH:mm:ss.SSSSSS").toString("dd MMM")
    }

    private fun renderSummary(summary: SubscriptionsSummary) {
        ui.showItems(buildSummaryItems(summary))
    }

    private fun buildSummaryItems(summary: SubscriptionsSummary): List<ListItem> {
        val results = mutableListOf<ListItem>()
        // Spacer ids are fixed strings, which keeps each list id unique within the list.
        addSpacer(results, "spacer_id_amount_top", R.dimen.spacing_4x)
        results.add(
            AmountRowAdapter.Model(
                "balance_id",
                ResourceText(R.string.subscriptions_main_total_title),
                AmountText(summary.totalPaid.toAmount()),
                null,
                R.attr.title_background_color
            ))

        addSpacer(results, "spacer_id_amount_bottom", R.dimen.spacing_4x)
        addSubscriptionItems(results, summary.suscriptions)
        addPreviousCharges(results, summary.otherSubscriptions)

        return results
    }

    private fun addSpacer(items: MutableList<ListItem>, listId: String, @DimenRes height: Int) {
        items.add(SpacerDelegate.Model(listId, height))
    }

    private fun addSubscriptionItems(items: MutableList<ListItem>, subscriptions: List<SubscriptionInfo>) {
        items.addAll(subscriptions.map {
            // The list id is the subscription id with a prefix. A subscription that appears in
            // both the current and previous lists gets the same list id twice.
            SubscriptionRowAdapter.Model(
                "subscription_id_" + it.id,
                it.id,
                it.merchantLogo,
                it.merchantName,
                CurrencyFormatter.formatAmount(it.chargeMoney),
                formatDate(it.lastCharge)
            )
        })
    }

    /**
     * A 6x spacer and a section title come before the previous-charge rows, even when that list is
     * empty.
     */
    private fun addPreviousCharges(items: MutableList<ListItem>, subscriptions: List<SubscriptionInfo>) {
        addSpacer(items, "spacer_id_1", R.dimen.spacing_6x)
        val title = ResourceText(R.string.subscriptions_main_previous_charges_title)
        items.add(TitleDelegate.Model("title_id_current", title))
        addSubscriptionItems(items, subscriptions)
    }

    interface SubscriptionsView: GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showRetry()
        fun openInfo()
        fun showItems(items: List<ListItem>)
        fun showSubscriptionDetails(subscriptionId: String)
    }

    companion object {
        fun create(ui: SubscriptionsView) =
            SubscriptionsPresenter(
                ui,
                SubscriptionRepository.create(),
                AnalyticsTracker.getInstance()
            )
    }
}
