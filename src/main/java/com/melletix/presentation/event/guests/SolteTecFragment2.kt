/*
 * Shows an event's contacts as a searchable, pull-to-refresh, paged list, with GuestsPresenter
 * deciding what to show and calling back through the GuestsView methods. onCreateView inflates the
 * layout and onViewCreated installs a fresh adapter. onActivityCreated then reads the arguments
 * into the presenter and starts the search, paging and activity-result streams. Clicks, search
 * text, page requests and refreshes go to the presenter, which answers by replacing adapter rows,
 * toggling the empty state and spinner, or opening sheets and deeplinks. An updated event goes
 * back to the host activity through setResult.
 */
package com.melletix.presentation.event.guests

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.CachedViewFragment
import com.jakewharton.rxbinding2.widget.RxTextView.textChanges
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import com.melletix.utils.ViewUtils
import com.melletix.utils.WrappedLinearLayoutManager
import app.extensions.applySchedulers
import app.extensions.filterDataIntents
import app.extensions.hide
import app.extensions.show
import app.events.guests.GuestListAdapter
import io.reactivex.BackpressureStrategy
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_generic_search_list.*
import app.soltetec.EventJoinedOptionsParams
import app.invite.item.EventTransaction
import java.util.concurrent.TimeUnit

class SolteTecFragment2 :
        CachedViewFragment<GuestsPresenter>(),
        GuestsPresenter.GuestsView,
        SwipeRefreshLayout.OnRefreshListener {
    override val presenter = GuestsPresenter(this)
    /**
     * onViewCreated replaces this instance, so nothing set on it before the view exists survives.
     * The presenter's first show calls reach the replacement because arguments are read later, in
     * onActivityCreated.
     */
    private var adapter = GuestListAdapter(ArrayList())

    override fun showParticipantList(watchingCount: Int, guests: ArrayList<EventContact>, event: Event?) {
        adapter.watchingCount = watchingCount
        adapter.event = event
        adapter.replaceAll(guests)
    }

    /**
     * Invite mode sets watchingCount to zero and sends row and contact clicks to the presenter.
     * This is the only place in the fragment that registers the pull-to-refresh listener.
     */
    override fun showInviteList(event: Event, contacts: ArrayList<EventContact>) {
        adapter.watchingCount = 0
        adapter.event = event
        adapter.onItemClick = { view: View, contact: EventContact -> presenter.onGuestOptionClick(view, contact) }
        adapter.onContactClick = { contact: EventContact -> presenter.openGuestDeeplink(contact) }
        adapter.replaceAll(contacts)
        guest_contact_swipe_refresh.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(guest_contact_swipe_refresh)
    }

    override fun showEventInfo(event: Event) {
        // Writes the event into the host activity's own intent and returns it with RESULT_OK, so
        // whoever started that activity receives the changed event.
        val intent = baseActivity.intent
        intent.putExtra("arg.event", event)
        baseActivity.setResult(Activity.RESULT_OK, intent)
    }

    override fun showLoading() {
        show(search)
        hide(empty_status_view)
        show(guest_contact_recycler)
    }

    override fun hideLoadingMore() {
        guest_contact_swipe_refresh.isRefreshing = false
    }

    override fun showLoadingMore() {
        guest_contact_swipe_refresh.isRefreshing = true
    }

    private fun bindSearch() {
        // doOnSubscribe sets the page to 0 before any page emission. After that, each emitted page
        // asks the presenter to load more guests.
        adapter.pageFlow()
                .doOnSubscribe {
                    adapter.setPage(0)
                }
                .subscribe {
                    presenter.loadMoreGuests()
                }

        // skip(1) drops the text value the binding emits on subscribe. throttleWithTimeout waits
        // for 500 ms of quiet, so quickly typing "abc" makes a single onTextChange("abc"). The
        // stream ends once destroyed emits.
        textChanges(search.findViewById<android.widget.EditText>(R.id.input))
                .toFlowable(BackpressureStrategy.BUFFER)
                .skip(1)
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .takeUntil(destroyed)
                .applySchedulers()
                .doOnNext {
                    // The refresh spinner is shown before the presenter is queried.
                    showLoadingMore()
                }
                .subscribe({
                    presenter.onTextChange(it.toString())
                }, {
                    showError(it)
                })
    }

    /**
     * A null bundle does nothing. A missing type reads as 0, a missing contact list becomes empty,
     * and the event may be null.
     */
    private fun readArguments(b: Bundle?) {
        b?.let {
            val type = it.getInt("arg.type")
            val fetchedEvent: Event? = b.getParcelable("arg.event")
            val contactList = b.getParcelableArrayList<EventContact>("arg.event_contacts") ?: arrayListOf()
            presenter.setGuestList(type, fetchedEvent, contactList)
        }
    }

    override fun resetGuestList() {
        // Resetting the guest list takes the same path as a pull-to-refresh.
        onRefresh()
    }

    override fun openInviteDialog(params: EventJoinedOptionsParams) {
        logoutManager.showEventContactSheet(this, params.event.id, params.contact)
    }

    /**
     * Joined and invited empty states share setContentVisible and differ only in icon and text.
     */
    override fun showJoinedEmptyState(empty: Boolean) {
        setContentVisible(empty)
        empty_status_view.setIconRes(R.drawable.generic_error)
        empty_status_view.setDetail(getString(R.string.events_guest_joined_empty))
    }

    override fun showEmptyState(empty: Boolean) {
        setContentVisible(empty)
        empty_status_view.setIconRes(R.drawable.share)
        empty_status_view.setDetail(getString(R.string.events_guest_invited_empty))
    }

    private fun initSearchHint() {
        search.setHint(getString(R.string.contact_search_event_hint))
    }

    /**
     * With empty true, the search is shown and the list is hidden. With false, the search is gone
     * and the list's visibility is left unchanged. In both cases the empty view is shown.
     */
    fun setContentVisible(empty: Boolean) {
        search.visibility = if (empty) View.VISIBLE else View.GONE
        show(empty_status_view)
        if (empty) hide(guest_contact_recycler)
    }

    override fun showEventDetails(event: Event) {
        // The event argument is unused; only the uninvite alert snackbar is shown.
        NotificationHelper.showColoredSnackbar(guest_contact_recycler, getString(R.string.events_guest_list_uninvite_alert), 0)
    }

    override fun openDeeplink(link: String?) {
        // A null link is ignored.
        if (link != null) {
            navigator.openDeeplink(requireActivity(), link)
        }
    }

    override fun showGuests(guests: ArrayList<EventContact>) {
        adapter.replaceAll(guests)
    }

    override fun showGuestOptions(view: Any, contact: EventContact) {
        (view as? View)?.let {
            DialogManager.showPopupMenu(it, R.menu.event_uninvite, null) {
                if (it != null && it == R.id.action_uninvite) presenter.uninviteGuest(contact)
            }
        }
    }

    override fun showPaidInvite(transaction: EventTransaction, singleRefundPaymentId: Long, publicInvite: String, guestId: String) {
        // Runs only while the fragment has an activity, passing the fixed "SINGLE_REFUND" type
        // with the payment id, public invite, guest id and transaction.
        this.activity?.run {
            logoutManager.dispathDeeplinkToSingleRefund(this, "SINGLE_REFUND", singleRefundPaymentId, publicInvite, null, guestId, null, null, null, transaction, null)
        }
    }



    /**
     * Arguments are read before the streams start, so the presenter holds its list and type before
     * any search or page request reaches it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readArguments(this.arguments)
        initSearchHint()
        bindSearch()
        bindActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        guest_contact_recycler.layoutManager = WrappedLinearLayoutManager(baseActivity)
        guest_contact_recycler.setHasFixedSize(true)
        adapter = GuestListAdapter(ArrayList())
        guest_contact_recycler.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_generic_search_list, container, false)
    }

    private fun bindActivity() {
        // Only OK results that carry a non-null "arg.event" reach presenter.onEventChanged. The
        // subscription is kept in disposables.
        onOkActivityResultForCode(9478)
                .filterDataIntents()
                .filter { it.getParcelableExtra<Event>("arg.event") != null }
                .map {
                    it.getParcelableExtra<Event>("arg.event")
                }
                .subscribe({ event ->
                    if (event != null) {
                        presenter.onEventChanged(event)
                    }
                }, {
                    showError(it)
                })
                .addTo(disposables)

        // OK results for this second request code are handed to the presenter to observe.
        presenter.observeJoinedResult(onOkActivityResultForCode(121069))
    }

    override fun showError(error: Throwable) {
        // Every error shown by this fragment goes through showFatalError.
        showFatalError(error)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        // The adapter's page state is reset before the presenter resets its guests, so paging
        // restarts together with the list.
        adapter.resetPage()
        presenter.resetGuests()
    }

    fun forwardChildEvent(childToContainer: GuestsPresenter.Listener) {
        // Passes the container's listener to the presenter so that it can report child events
        // upward.
        presenter.setListener(childToContainer)
    }

    companion object {
        fun newInstance(type: Int, event: Event, eventContacts: ArrayList<EventContact>): SolteTecFragment2 {

            // These keys must match the ones readArguments reads, or the presenter receives type
            // 0, a null event and an empty list.
            val b = Bundle()
            b.putInt("arg.type", type)
            b.putParcelable("arg.event", event)
            b.putParcelableArrayList("arg.event_contacts", eventContacts)
            val frag = SolteTecFragment2()
            frag.arguments = b
            return frag
        }
    }
}
