/*
 * Builds the event list screen's data by sorting events into hosting, upcoming and past sections,
 * each led by a header item, and routes the create-event actions. Events load through getEvents,
 * or through refreshEvents, which the notification callback set up in onCreated triggers. Both
 * loaders show loading on subscribe, hide it on finish, group the events and send an empty result
 * to the empty state. Their subscriptions are added to disposables, while release clears only the
 * repository's subscriptions.
 */
package events2

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.events.logic.EventRepository
import app.extensions.doOnFinish
import app.extensions.applySchedulers
import app.extensions.subscribeNewThreadObserveMain
import app.navigation.ActivityResultBundle
import app.profile3.ProfileRepository
import app.rx.addTo
import app.typed.Typed
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventState
import com.melletix.data.model.event.EventsAllResponse
import com.melletix.presentation.event.list.EventListItemType
import io.reactivex.Flowable

class EventListPresenter(
    override var ui: EventListView,
    private var eventsDataStoreV2: EventRepository,
    private var profileDataStore: ProfileRepository,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val tracker: AnalyticsTracker

):Presenter<EventListPresenter.EventListView>(ui){

    interface EventListView: GenericErrorListener{

        fun showLoading()

        fun hideLoading()

        fun showEventList(eventList: List<Typed>)

        fun openCreateEventV2()

        fun loadProfilePicture(pictureURL: String?)

        fun openCreateEventLegacy()

        fun showCreateEvent()

        fun getCurrentTimeMillis(): Long

        fun showEmptyState()
    }

    fun onCreated() = retryRefresh()

    private fun retryRefresh(){
        // Each event notification wraps refreshEvents in postAction instead of calling it directly
        // inside the repository callback.
        eventsDataStoreV2.subscribeEventNotifications {
            postAction{
                refreshEvents()
            }
        }
    }

    /**
     * Past and upcoming lists are joined in either order, because groupWithHeaders re-sorts every
     * section.
     */
    private fun Flowable<EventsAllResponse>.mergeAndGroupEvents() =
        this.map { it.eventsPast + it.eventsUpcoming }
            .groupWithHeaders()

    /**
     * An empty list means no section got a header, so the empty state replaces the list.
     */
    private fun showEvents(list: List<Typed>) = when(list.isEmpty()) {
        true -> ui.showEmptyState()
        false -> ui.showEventList(list)
    }

    private fun Flowable<List<Event>>.groupWithHeaders(): Flowable<List<Typed>>{
        return this.map {
            val groupHosting = ArrayList<EventListItem>()
            val groupUpcoming = ArrayList<EventListItem>()
            val groupPast = ArrayList<EventListItem>()

            // The time is read once per emission, so every event in one batch is judged against
            // the same instant.
            val currentTimeInMillisecond = ui.getCurrentTimeMillis()
            //group items
            for(event in it){
                // The past check runs first, so a past event that also has the HOSTING state lands
                // in the past section.
                if(event.isItPastEvent(currentTimeInMillisecond)){
                    groupPast.add(EventListItem(event))
                }else if(event.getAllEventStates(currentTimeInMillisecond).contains(EventState.HOSTING)){
                    groupHosting.add(EventListItem(event))
                }else{
                    groupUpcoming.add(EventListItem(event))
                }
            }

            // One hosting and two past events give [hosting header, hosting item, past header,
            // past item, past item]; a section with no events gets no header.
            val list = arrayListOf<Typed>()
            //Process if it has hosting event
            if(groupHosting.isNotEmpty()){
                // A header carries only a type id, the ordinal of its EventListItemType entry.
                list.add(object : Typed { override val type = EventListItemType.TYPE_HEADER_HOSTING.ordinal })
                groupHosting.sortWith(EventListItem.ascendingComparator())
                list.addAll(groupHosting)
            }
            //Process if it has upcoming event
            if(groupUpcoming.isNotEmpty()){
                list.add(object : Typed { override val type = EventListItemType.TYPE_HEADER_UPCOMING.ordinal })
                groupUpcoming.sortWith(EventListItem.ascendingComparator())
                list.addAll(groupUpcoming)
            }
            //Process if it has past event
            if(groupPast.isNotEmpty()){
                list.add(object : Typed { override val type = EventListItemType.TYPE_HEADER_PAST.ordinal })
                // Past events use the reverse order of the other two sections.
                groupPast.sortWith(EventListItem.descendingComparator())
                list.addAll(groupPast)
            }
            list
        }
    }

    fun onCreateEventClicked(){
        tracker.trackEvent("create_new_event")
        ui.showCreateEvent()
    }

    fun updateNavBar() {
        profileDataStore.getProfile().subscribeNewThreadObserveMain()
            .subscribe({
                ui.loadProfilePicture(it.pictureURL)
            }, ui::manageGenericError).addTo(disposables)
    }

    fun openCreateEvent(){
        // The remote config flag picks the screen; when the key is unset, getBoolean returns false
        // and the legacy screen opens.
        when(firebaseRemoteConfig.getBoolean("create_event")){
            true -> ui.openCreateEventV2()
            false-> ui.openCreateEventLegacy()
        }
    }

    fun bindIgnoreEventResult(resultForDetail: Flowable<ActivityResultBundle>) {
        // Success and error both refresh, but an error ends this stream, so later results trigger
        // no refresh.
        resultForDetail.subscribe({
                refreshEvents()
            },{
                refreshEvents()
            }).addTo(disposables)
    }

    fun getEvents() {
        eventsDataStoreV2.allEventsStream(30)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinish { ui.hideLoading() }
            .groupWithHeaders()
            .subscribe({ showEvents(it) }, { ui.manageGenericError(it) })
            .addTo(disposables)
    }

    fun refreshEvents() {
        // Both companion values passed here are null and never reassigned.
        eventsDataStoreV2.zipEventsAll(latestEventHosting, latestEventOthers, 30)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinish { ui.hideLoading() }
            .mergeAndGroupEvents()
            .subscribe({ showEvents(it) }, { ui.manageGenericError(it) })
            .addTo(disposables)
    }



    override fun release() {
        // This also drops the notification callback registered in onCreated.
        eventsDataStoreV2.clearSubscriptions()
    }

    companion object {
        private val latestEventHosting: String? = null
        private val latestEventOthers: String? = null

        /**
         * Wires the presenter to the shared repositories, remote config and tracker.
         */
        fun create(ui: EventListView) = EventListPresenter(
                ui,
                EventRepository.create(),
                ProfileRepository.create(),
                FirebaseRemoteConfig.getInstance(),
                AnalyticsTracker.getInstance()
        )
    }
}
