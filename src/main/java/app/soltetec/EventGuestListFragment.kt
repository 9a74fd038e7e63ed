/*
 * Shows an event's guest list in a searchable, swipe-refreshable recycler and serves as the view
 * for SolteTecPresenter, which owns loading and paging. onViewCreated builds the adapter, passes
 * the newInstance arguments to the presenter, then subscribes the page, search and activity-result
 * streams into disposables. Page requests and debounced search text go to the presenter, which
 * calls back through the GuestsView methods to fill the adapter, toggle the empty state and
 * spinner, or open other screens. Pull to refresh, onReload and refreshHeader all reset the
 * adapter's paging before the presenter reloads.
 */
package app.soltetec

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.CachedViewFragment
import app.extensions.applySchedulers
import app.extensions.filterDataIntents
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.invite.item.EventRefundParams
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.databinding.FragmentGenericSearchListBinding
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import com.melletix.utils.ViewUtils
import com.melletix.utils.WrappedLinearLayoutManager
import io.reactivex.BackpressureStrategy
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.concurrent.TimeUnit

class EventGuestListFragment : CachedViewFragment<SolteTecPresenter>(R.layout.fragment_generic_search_list),
    SolteTecPresenter.GuestsView, SwipeRefreshLayout.OnRefreshListener {

    private val binding by viewBinding(FragmentGenericSearchListBinding::bind)

    /**
     * Set in setupRecycler; being lateinit, any use before that step throws.
     */
    private lateinit var adapter: GuestListAdapter

    override val presenter = SolteTecPresenter(this)

    private fun readArguments(args: Bundle?) {
        // Without arguments, the presenter is never given a type, event or contacts.
        if (args == null) return

        val type = args.getInt("arg.type")
        val event = args.getParcelable<Event>("arg.event")
        // A missing contact list becomes an empty one, so the presenter always gets a non-null
        // list, though the event may still be null.
        val contacts = args.getParcelableArrayList<EventContact>("arg.event_contacts") ?: arrayListOf()
        presenter.setSolteTec(type, event, contacts)
    }

    private fun setupRecycler() {
        binding.recycler.layoutManager = WrappedLinearLayoutManager(baseActivity)
        binding.recycler.setHasFixedSize(true)

        adapter = GuestListAdapter(
            presenter::onGuestClick,
            presenter::openContactDeeplink
        )
        binding.recycler.adapter = adapter
    }

    private fun bindViews() {
        // Setting page 0 on subscribe makes the first request start from the beginning; each
        // emission of the flow asks the presenter for more guests.
        adapter.pageFlow().doOnSubscribe {
            adapter.setPage(0)
        }.subscribe({
            presenter.loadMoreGuests()
        }, ::showError).addTo(disposables)

        RxTextView.textChanges(binding.search.findViewById<EditText>(R.id.input))
            .toFlowable(BackpressureStrategy.BUFFER)
            .skip(1)
            .debounce(500, TimeUnit.MILLISECONDS)
            .takeUntil(destroyed)
            .applySchedulers()
            .doOnNext { showLoading() }
            .subscribe({ query ->
                presenter.setQuery(query.toString())
            }, ::showError).addTo(disposables)
    }

    private fun setupViews() {
        binding.search.setHint(getString(R.string.contact_search_event_hint))
        binding.swipeRefresh.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(binding.swipeRefresh)
    }

    private fun bindActivityResult() {
        // OK results for request code 9478 reach the presenter only if their intent holds an event
        // extra; map still yields a nullable type, hence the let below.
        onOkActivityResultForCode(9478)
            .filterDataIntents()
            .filter { it.getParcelableExtra<Event>("arg.event") != null }
            .map { intent ->
                intent.getParcelableExtra<Event>("arg.event")
            }
            .subscribe({ event ->
                event?.let {
                    presenter.setEvent(it)
                }
            }, ::showError).addTo(disposables)

        // OK results for request code 121069 are handed to the presenter as a stream rather than
        // handled here.
        presenter.onJoinedResult(
            onOkActivityResultForCode(121069)
        )
    }

    companion object Factory {
        /**
         * These keys must match readArguments, or the presenter gets type 0, a null event and an
         * empty list.
         */
        fun newInstance(type: Int, event: Event, eventContacts: ArrayList<EventContact>) =
            EventGuestListFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg.type", type)
                    putParcelable("arg.event", event)
                    putParcelableArrayList("arg.event_contacts", eventContacts)
                }
            }
    }

    /**
     * The search bar follows the flag and the empty-state view is always shown; when the flag is
     * true the list is hidden as well. clearList reverses this.
     */
    fun setContentVisible(visible: Boolean) {
        binding.search.visibility = if (visible) View.VISIBLE else View.GONE
        binding.emptyStatusView.show()
        if (visible) {
            binding.recycler.hide()
        }
    }

    override fun clearList() {
        binding.search.show()
        binding.emptyStatusView.hide()
        binding.recycler.show()
    }

    override fun setInvitedEmpty(visible: Boolean) {
        setContentVisible(visible)
        // Shared visibility is set first; setJoinedEmpty differs only in the icon and text that
        // follow.
        binding.emptyStatusView.setIconRes(R.drawable.share)
        binding.emptyStatusView.setDetail(getString(R.string.events_guest_invited_empty))
    }

    override fun setJoinedEmpty(visible: Boolean) {
        setContentVisible(visible)
        binding.emptyStatusView.setIconRes(R.drawable.generic_error)
        binding.emptyStatusView.setDetail(getString(R.string.events_guest_joined_empty))
    }

    override fun startRefund(params: EventRefundParams) {
        logoutManager.openEventRefund(baseActivity, params)
    }

    override fun showEvent(event: Event) {
        // The event is put into the host activity's own intent and set as an OK result, so its
        // caller gets it on finish; the activity is not finished here.
        val intent = baseActivity.intent
        intent.putExtra("arg.event", event)
        baseActivity.setResult(Activity.RESULT_OK, intent)
    }

    override fun onEventUpdated(event: Event) {
        NotificationHelper.showColoredSnackbar(
            binding.recycler,
            getString(R.string.events_guest_list_uninvite_alert),
            0
        )
    }

    override fun showGuestOptions(anchor: Any, contact: EventContact) {
        // An anchor that is not a view is ignored, so no menu appears.
        val view = anchor as? View ?: return
        DialogManager.showPopupMenu(view, R.menu.event_uninvite, null) { menuItemId ->
            if (menuItemId == R.id.action_uninvite) {
                presenter.uninviteGuest(contact)
            }
        }
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showMessage(message: String) {
        baseActivity.showMessage(message)
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun showError(throwable: Throwable) {
        showFatalError(throwable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecycler comes first because bindViews and every list-filling show method use the
        // lateinit adapter.
        setupRecycler()
        readArguments(arguments)
        setupViews()
        bindViews()
        bindActivityResult()
    }

    fun onReload() {
        onRefresh()
    }

    override fun onRefresh() {
        // Adapter paging is reset before the presenter's reload so both start over together.
        adapter.resetPage()
        presenter.resetAndLoad()
    }

    override fun showInvitedList(guests: ArrayList<EventContact>) {
        adapter.updateGuests(guests)
    }

    override fun showParticipants(count: Int, guests: ArrayList<EventContact>, event: Event?) {
        adapter.setWatchingCount(count)
        adapter.setEvent(event)
        adapter.updateGuests(guests)
    }

    override fun showSolteTec(event: Event, contacts: ArrayList<EventContact>) {
        // Unlike showParticipants, this sets the watching count to 0.
        adapter.setWatchingCount(0)
        adapter.setEvent(event)
        adapter.updateGuests(contacts)
    }

    override fun showJoinedOptions(params: EventJoinedOptionsParams) {
        logoutManager.openEventJoinedOptions(this, params.event, params.ticketId, params.contact)
    }

    override fun openDeeplink(deeplink: String?) {
        deeplink?.let { navigator.openDeeplink(baseActivity, it) }
    }

    // The counts in the container's tabs are refreshed through the CountListener.
    // the event changed (a refund, a guest uninvited): the list is loaded again from it
    override fun refreshHeader() = onRefresh()

    fun onChildToContainer(childToContainer: SolteTecPresenter.CountListener) {
        presenter.setListener(childToContainer)
    }
}
