/*
 * Shows a paged list of the events the user attends, built from several row delegates in one
 * adapter. The presenter pushes rows through showItems and toggles the swipe-refresh spinner
 * through showLoading and hideLoading. Row taps open event detail or ticket screens, and title
 * taps go back to the presenter.
 */
package app.events3

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewMvpFragment
import app.home.cells.EmptyInvitesAdapter
import app.home.cells.EventRowAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TicketCardAdapter
import app.home.cells.TitleDelegate
import com.melletix.R
import com.melletix.data.model.event.EventVersion
import com.melletix.databinding.FragmentEventsAttendingBinding
import com.melletix.utils.ViewUtils
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import app.extensions.viewBinding
import app.rx.addTo

class EventsAttendingFragment : CachedViewMvpFragment<EventsPresenter>(
    R.layout.fragment_events_attending,
), EventsPresenter.EventsView {

    /**
     * Created together with the fragment, with the fragment itself as the presenter's view.
     */
    override val presenter: EventsPresenter = EventsPresenter.create(this)
    private val binding by viewBinding(FragmentEventsAttendingBinding::bind)
    private val adapter = PagingDelegateAdapter(
        TitleDelegate(presenter::onTitleClicked),
        EventRowAdapter(::navigateToEventDetail),
        SpacerDelegate(),
        EmptyInvitesAdapter(),
        TicketCardAdapter { eventId, _ -> openTitleEvent(eventId) }
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupSwipeRefresh()
        setupRecyclerView()
        // Called directly so the first load starts without a swipe. The refresh listener is set up
        // just before this call.
        onRefresh()
        initPageObservers()
    }

    private fun setupRecyclerView() {
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(true)
    }

    private fun setupSwipeRefresh() {
        binding.refresh.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(binding.refresh)
    }

    override fun onRefresh() {
        // Resets the adapter before asking for fresh data, so pages from an earlier load are not
        // mixed with the new rows.
        adapter.reset()
        presenter.refreshData()
    }

    private fun initPageObservers() {
        // Every emission of positionFlow asks the presenter for pending invites. Errors go to
        // manageGenericError, and the subscription is added to disposables.
        adapter.positionFlow
            .subscribe({ presenter.getPendingInvites() }, ::manageGenericError)
            .addTo(disposables)
    }

    private fun navigateToEventDetail(eventId: String, version: EventVersion) {
        navigator.openEventDetail(requireContext(), eventId, version)
    }

    override fun showItems(items: List<ListItem>) {
        adapter.submitItems(items)
    }

    override fun scrollToUpcoming() {
        navigator.openUpcomingEvents(requireContext())
    }

    private fun openTitleEvent(eventId: String) {
        navigator.openEventTickets(requireContext(), eventId)
    }

    override fun hideLoading() {
        // The spinner of the swipe-refresh layout serves as the loading indicator.
        binding.refresh.isRefreshing = false
    }

    override fun showLoading() {
        binding.refresh.isRefreshing = true
    }
}
