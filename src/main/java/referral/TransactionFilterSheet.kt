/*
 * Bottom sheet that lets the user pick one transaction filter and reports the outcome to its
 * target fragment. newInstance stores the current filter in the arguments. Once the activity is
 * created, the sheet hands that filter to the presenter's init, sets up the list and wires the
 * apply and clear buttons. The presenter calls back showFilters to install a fresh adapter. It
 * calls returnFilter or dismiss to deliver RESULT_OK with the chosen filter, or RESULT_CANCELED.
 */
package referral

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BasePresenterBottomSheet
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.putParcelableExtra
import app.extensions.show
import app.res.ViewIds
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.profile_settings.TransactionFilter
import com.melletix.utils.NotificationHelper
import com.melletix.view.DisabledActiveButton
import referral.TransactionFilterPresenter.TransactionFilterView

class TransactionFilterSheet :
    BasePresenterBottomSheet<TransactionFilterPresenter>(),
    TransactionFilterView {

    override val presenter = TransactionFilterPresenter.create(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through a context themed with R.style.AppTheme on top of the activity, so the
        // sheet's views resolve attributes from that theme.
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
            .inflate(R.layout.fragment_transaction_filter_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        loadSelectedFilter(arguments)
        requireView().findViewById<RecyclerView>(ViewIds.filtersRecyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.filtersRecyclerView).setHasFixedSize(true)
        bindViews()
    }

    private fun loadSelectedFilter(arguments: Bundle?) {
        presenter.init(arguments?.getParcelable(ARG_FILTER_SELECTED))
    }

    fun bindViews() {
        requireView().findViewById<DisabledActiveButton>(ViewIds.applyButton).debouncedClicks()
            .subscribe({ presenter.applyFilter() }, { manageGenericError(it) })
            .addTo(disposables)
        requireView().findViewById<TextView>(ViewIds.clearButton).debouncedClicks()
            .subscribe({ presenter.clearFilter() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    override fun showFilters(filters: List<TransactionFilter>, selectedFilter: TransactionFilter?) {
        val adapter = TransactionFilterAdapter(
            transactionFilterList = filters,
            initialSelection = selectedFilter,
            onSelect = { selectedPosition -> presenter.selectFilter(filters[selectedPosition]) }
        )
        // Each load replaces the whole adapter; passing false tells RecyclerView not to remove and
        // recycle the current row views first.
        requireView().findViewById<RecyclerView>(ViewIds.filtersRecyclerView).swapAdapter(adapter, false)
    }

    override fun returnFilter(selectedFilter: TransactionFilter) {
        // Without an activity intent nothing is delivered and the sheet stays open.
        activity?.intent?.let {
            it.putParcelableExtra(ARG_FILTER, selectedFilter)
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, it)
            // Calls the base dismiss directly, because this class's dismiss would send a second,
            // cancelled result.
            super.dismiss()
        }
    }

    override fun dismiss() {
        val intent = activity?.intent
        // The intent may be null here, unlike in returnFilter.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, intent)
        super.dismiss()
    }

    override fun showError(error: Throwable) {
        logError(error)
        view?.findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout)?.let {
            // Posting defers the snackbar to the layout's UI queue.
            it.post { NotificationHelper.showColoredSnackbar(it, error.message, 1) }
        }
    }

    override fun hideProgress() {
        requireView().findViewById<View>(ViewIds.progressView).hide()
    }

    override fun showProgress() {
        requireView().findViewById<View>(ViewIds.progressView).show()
    }

    companion object {
        /**
         * Key for the incoming preselected filter, kept apart from ARG_FILTER, the key under which
         * the chosen filter is put into the intent.
         */
        private const val ARG_FILTER_SELECTED = "arg.filter.selected"
        const val ARG_FILTER = "arg.selected"

        fun newInstance(selectedFilter: TransactionFilter?): TransactionFilterSheet {
            val sheet = TransactionFilterSheet()
            val args = Bundle()
            args.putParcelable(ARG_FILTER_SELECTED, selectedFilter)
            sheet.arguments = args
            return sheet
        }
    }
}
