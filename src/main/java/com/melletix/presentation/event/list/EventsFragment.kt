/*
 * Shows the user's events in a swipe-to-refresh RecyclerView as the view side of
 * EventListPresenter. The presenter pushes lists, the empty state, loading flags and nav bar
 * changes through the view methods, and the fragment sends user input back to it. Taps on event
 * rows go from the adapter into a PublishSubject and are throttled before the detail screen opens.
 * onViewCreated must build the adapter and recycler before it subscribes to taps and asks the
 * presenter for its first state. Events are fetched again on every onStart, and all subscriptions
 * go into the shared disposables container.
 */
package com.melletix.presentation.event.list

import io.reactivex.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.CachedViewMvpFragment
import events2.EventListAdapter as EventsAdapter
import events2.EventListPresenter
import app.lanvavo.LanvaVoGate
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.invite.item.EventViewAction
import app.typed.Typed
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentEventsBinding
import com.melletix.utils.ViewUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import widgets.RuleItemDecoration
import widgets.VerticalSpaceDecoration

class EventsFragment : CachedViewMvpFragment<EventListPresenter>(R.layout.fragment_events), EventListPresenter.EventListView {

    companion object {
        /**
         * Read as seconds through TimeUnit.SECONDS, so a second tap within one second of an
         * accepted tap is dropped.
         */
        private const val EVENTS_OPEN_THRESHOLD = 1L //seconds
    }

    private val binding by viewBinding(FragmentEventsBinding::bind)

    override val presenter: EventListPresenter = EventListPresenter.create(this)
    /**
     * Carries row taps from the adapter callback to the throttled subscription in bindViews.
     */
    private val viewActions = PublishSubject.create<EventViewAction>()

    /**
     * Set in setupViews. While it is null, every decoration rule returns true, because each null
     * check falls back to false and is then negated.
     */
    private var eventAdapter: EventsAdapter? = null

    override val screenName: String
        get() = "my_events"

    override val recyclerView: RecyclerView
        get() = binding.recycler

    override val scrollThreshold: Int = 60

    private fun bindViews() {
        // The add icon starts hidden. Only openCreateEventLegacy and openCreateEventV2 change its
        // visibility.
        binding.navbar.addRightIcon(R.drawable.ic_add_br, id = R.id.new_event).setOnClickListenerSafe {
            presenter.onCreateEventClicked()
        }
        binding.navbar.setIconVisible(R.id.new_event, false)

        binding.navbar.addRightIcon(R.drawable.ic_user_br, null, R.id.settings_events_tab).setOnClickListenerSafe {
            navigator.openSettings(requireContext())
        }

        // BUFFER queues every tap. throttleFirst then passes the first tap of each one-second
        // window, so taps at 0.0 s, 0.4 s and 1.2 s open detail screens for 0.0 and 1.2 only.
        viewActions.toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(EVENTS_OPEN_THRESHOLD, TimeUnit.SECONDS)
            .subscribe({ eventAction ->
                openEventDetail(eventAction)
            }, {
                // An error ends this Rx stream, so taps after it are no longer delivered.
                manageGenericError(it)
            }).addTo(disposables)
    }

    private fun createItemDecoration(): VerticalSpaceDecoration {
        // The three rules say no for the last item, for an item whose next position needs a
        // divider, and for an item that needs a divider itself.
        return VerticalSpaceDecoration(
            spaceHeight = resources.getDimension(R.dimen.spacing_2x_large).toInt(),
            rules = arrayListOf(
                object : RuleItemDecoration.Rule {
                    override fun matches(position: Int): Boolean {
                        return !(eventAdapter?.isLastItem(position) ?: false)
                    }
                },
                object : RuleItemDecoration.Rule {
                    override fun matches(position: Int): Boolean {
                        // Looks one row ahead. For position 4 it asks whether position 5 needs a
                        // divider.
                        return !(eventAdapter?.isDividerNeeded(position + 1) ?: false)
                    }
                },
                object : RuleItemDecoration.Rule {
                    override fun matches(position: Int): Boolean {
                        return !(eventAdapter?.isDividerNeeded(position) ?: false)
                    }
                }
            )
        )
    }

    /**
     * This only hides the nav bar add icon. It does not navigate.
     */
    override fun openCreateEventLegacy() {
        binding.navbar.setIconVisible(R.id.new_event, false)
    }

    override fun openCreateEventV2() {
        binding.navbar.setIconVisible(R.id.new_event, true)
    }

    override fun showCreateEvent() {
        // Event creation is reached only through this gate for CREATE_EVENT. manageGenericError is
        // passed as the error handler, and the last lambda dispatches the create-event deeplink.
        LanvaVoGate.verifyAction(
            requireContext(),
            disposables,
            LanvaVoType.CREATE_EVENT,
            ::manageGenericError,
            { navigator.dispatchDeeplinkToCreateEventV2(requireContext()) }
        )
    }

    private fun openEventDetail(e: EventViewAction) {
        // Actions that carry no event are ignored.
        e.event?.let {
            navigator.openEventDetailTransition(
                requireContext(),
                e.containerView,
                e.eventImageView,
                eventId = it.id,
                version = it.version
            )
        }
    }

    private fun reloadEvents() {
        presenter.refreshEvents()
    }

    private fun setupViews() {
        // Taps go into viewActions rather than navigating directly, so the throttle always
        // applies.
        eventAdapter = EventsAdapter { viewActions.onNext(it) }
        binding.recycler.adapter = eventAdapter
        binding.recycler.addItemDecoration(createItemDecoration())
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.setHasFixedSize(true)

        // The fragment is the refresh listener. onRefresh leads to reloadEvents and then
        // presenter.refreshEvents.
        binding.swipeRefresh.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(binding.swipeRefresh)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views come first because presenter calls such as showEventList need eventAdapter to
        // be set.
        setupViews()
        bindViews()
        bindOnActivityEvents()

        presenter.updateNavBar()
        presenter.onCreated()
        presenter.openCreateEvent()
    }

    private fun bindOnActivityEvents() {
        // Results for request code 11363 are handed to the presenter as a stream. Any result for
        // 9558 triggers only a nav bar update.
        presenter.bindIgnoreEventResult(onActivityResultForRequestCode(11363))

        onActivityResultForRequestCode(9558).subscribe({
            presenter.updateNavBar()
        }, ::manageGenericError).addTo(disposables)
    }

    /**
     * Supplies wall-clock milliseconds to the presenter through the view interface.
     */
    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    override fun onStart() {
        super.onStart()

        // Runs on every start, so coming back to the screen loads events again.
        presenter.getEvents()
    }

    override fun onRefresh() {
        reloadEvents()
    }

    /**
     * setupViews must have run first, since the cast fails while eventAdapter is null.
     */
    override fun showEventList(events: List<Typed>) {
        binding.status.hide()
        binding.recycler.show()
        (eventAdapter as EventsAdapter).updateItems(events)
    }

    override fun showEmptyState() {
        binding.status.show()
        binding.recycler.hide()
        // The empty-state link calls the same presenter handler as the nav bar add icon.
        binding.status.setPrimaryActionWithHandler(getString(R.string.events_empty_link)) {
            presenter.onCreateEventClicked()
        }
    }

    override fun showLoading() {
        binding.swipeRefresh.setRefreshing(true)
    }

    override fun hideLoading() {
        binding.swipeRefresh.setRefreshing(false)
    }

    /**
     * bindViews must have added the settings icon first, or the !! below throws. ic_user_br, the
     * icon's own starting drawable, is passed to ImageLoader together with the URL.
     */
    override fun loadProfilePicture(imageUrl: String?) {
        val imageView = binding.navbar.findIconView(R.id.settings_events_tab)
        ImageLoader.loadUrl(imageView!!, imageUrl, R.drawable.ic_user_br)
    }
}
