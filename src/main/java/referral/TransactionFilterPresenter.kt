/*
 * Drives the transaction filter sheet. init loads the filters, shows progress until the load ends,
 * maps the response to a list and hands it to the view with the preselected filter. Taps only
 * record a filter. applyFilter tracks an event and returns that filter to the view, and does
 * nothing if none was picked. clearFilter tracks a clear event, drops the choice and dismisses the
 * view. TransactionFilterView is the contract the sheet implements.
 */
package referral

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.repository.SettingsRepository
import app.rx.addTo
import com.melletix.data.model.profile_settings.TransactionFilter
import referral.TransactionFilterPresenter.TransactionFilterView

class TransactionFilterPresenter(
    override val ui: TransactionFilterView,
    private val settingsDataStore: SettingsRepository,
    private val tracker: AnalyticsTracker
) : BasePresenter<TransactionFilterPresenter.TransactionFilterView>(ui) {

    /**
     * Stays null until selectFilter runs, because the preselected filter given to init is not
     * stored here. Pressing apply without tapping a row therefore returns nothing.
     */
    private var selectedFilter: TransactionFilter? = null

    fun selectFilter(filter: TransactionFilter) {
        selectedFilter = filter
    }

    fun applyFilter() {
        selectedFilter?.let {
            trackFilterApplied(it.id)
            ui.returnFilter(it)
        }

    }


    fun init(selectedFilter: TransactionFilter?) {
        settingsDataStore.getTransactionFilters()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showProgress() }
            .doOnErrorOrSuccessAction { ui.hideProgress() }
            .map(FilterListMapper.instance)
            .subscribe(
                { filters -> ui.showFilters(filters, selectedFilter) },
                { ui.showError(it) }
            ).addTo(disposables)
    }

    fun clearFilter() {
        val  event = LinkedHashMap<String,String>()
        event["source"] = "filter_popup"
        tracker.trackEventAttributes("transactions_filter_cleared",event)
        selectedFilter = null
        ui.dismiss()
    }

    private fun trackFilterApplied(id: String?) {
        val  event = LinkedHashMap<String,String>()
        // A null id still sends the event, just without attributes.
        id?.let {
            event["filter_id"] = it
        }
        tracker.trackEventAttributes("transaction_filter_applied",event)
    }

    interface TransactionFilterView : BasePresenter.BaseView {

        fun showFilters(filters: List<TransactionFilter>, selectedFilter: TransactionFilter?)

        fun returnFilter(selectedFilter: TransactionFilter)

        fun showError(error: Throwable)

        fun dismiss()

        fun showProgress()

        fun hideProgress()
    }

    companion object {

        fun create(
            ui: TransactionFilterView,
            settingsDataStore: SettingsRepository = SettingsRepository.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ) = TransactionFilterPresenter(
            ui,
            settingsDataStore,
            tracker
        )
    }
}
