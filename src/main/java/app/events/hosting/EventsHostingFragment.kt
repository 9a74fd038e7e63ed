/*
 * Shows a refreshable, paged list of hosted events and sends taps to navigation. Field setup
 * builds the presenter first, then a delegate adapter whose cells call back into the presenter and
 * into this fragment's navigation methods. onViewCreated wires the activity-result stream, swipe
 * refresh and RecyclerView, then starts a full reload. The presenter answers through showLoading,
 * hideLoading, showItems and onDataLoaded. After each load, onDataLoaded re-subscribes to the
 * adapter's positionFlow so that scrolling triggers loadMore.
 */
package app.events.hosting

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import app.base.CachedViewMvpFragment
import app.lanvavo.LanvaVoGate
import app.extensions.viewBinding
import app.home.cells.EventRowAdapter
import app.home.cells.InformationIllustrationAdapter
import app.home.cells.SmallButtonAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.event.EventVersion
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentEventsHostingBinding
import com.melletix.utils.ViewUtils

class EventsHostingFragment : CachedViewMvpFragment<HostingEventsPresenter>(R.layout.fragment_events_hosting), HostingEventsPresenter.HostingEventsView {

    override val presenter = HostingEventsPresenter.create(this)
    private val binding: FragmentEventsHostingBinding by viewBinding(FragmentEventsHostingBinding::bind)

    /**
     * Must stay below presenter: properties initialise in declaration order, and the bound
     * reference presenter::onListToggled reads presenter when this initialiser runs.
     */
    private val adapter = PagingDelegateAdapter(
        TitleDelegate(presenter::onListToggled),
        EventRowAdapter(::navigateToEventDetail),
        InformationIllustrationAdapter(),
        SmallButtonAdapter { openCreateEvent() },
        SpacerDelegate()
    )

    /**
     * Holds a closure that disposes the current positionFlow subscription; it is null until the
     * first onDataLoaded.
     */
    private var disposePositionSubscription: (() -> Unit)? = null

    private fun setupRecycler() {
        binding.list.layoutManager = LinearLayoutManager(requireActivity())
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(true)
    }

    private fun setupRefresh() {
        // The fragment itself is the listener, so a swipe calls onRefresh.
        binding.swipeRefresh.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(binding.swipeRefresh)
    }

    private fun navigateToEventDetail(eventId: String, eventVersion: EventVersion) {
        navigator.openEventDetail(requireActivity(), eventId, eventVersion)
    }

    private fun openCreateEvent() {
        navigator.openCreateEvent(requireActivity())
    }

    private fun requireCreatePermission() {
        // The event editor opens only after LanvaVoGate allows CREATE_EVENT.
        LanvaVoGate.verifyAction(
            requireActivity(),
            disposables,
            LanvaVoType.CREATE_EVENT,
            ::manageGenericError
        ) { navigator.openEventEditor(requireActivity()) }
    }

    /**
     * A result for request code 23172 runs the create-permission check, and stream errors go to
     * manageGenericError.
     */
    private fun bindActivityEvents() {
        onActivityResultForRequestCode(23172)
            .subscribe({ requireCreatePermission() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun showItems(items: List<ListItem>) {
        // The presenter publishes the whole list each time; it replaces the shown rows.
        adapter.submitItems(items)
    }

    /**
     * Runs on every swipe and once from onViewCreated; the adapter is reset before the presenter
     * is asked to reload everything.
     */
    override fun onRefresh() {
        adapter.reset()
        presenter.refreshAllEvents()
    }

    /**
     * The three setup calls come before onRefresh so the list and the refresh indicator are bound
     * before the first request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActivityEvents()
        setupRefresh()
        setupRecycler()
        onRefresh()
    }

    override fun onDataLoaded() {
        // This subscribes after each load completes, replacing the previous subscription. Every
        // emission of positionFlow asks the presenter for the next page.
        disposePositionSubscription?.invoke()
        // The subscription is stored for the next replacement and also added to disposables, so it
        // is released with the fragment's other subscriptions.
        adapter.positionFlow
            .subscribe({ presenter.loadMore() }, ::manageGenericError)
            .also { subscription -> disposePositionSubscription = { subscription.dispose() } }
            .addTo(disposables)
    }
}
