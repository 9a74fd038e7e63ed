/*
 * Presents one event's tickets. initEvent gets an Event from the repository, and then initTickets
 * stores it, shows the header and requests the user's tickets for the same id. When the tickets
 * arrive, the event's info rows and the per-ticket QR models are built and sent to the view. Each
 * chain shows loading on subscribe, hides it when it ends, sends errors to manageGenericError and
 * is added to disposables. The click handlers read the stored event, so initTickets must have run
 * before they are called.
 */
package app.tickets

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.events.logic.EventRepository
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnErrorOrSuccess
import app.extensions.subscribeNewThreadObserveMain
import app.qr.QrGenerator
import app.rx.addTo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.MyTickets
import com.melletix.data.model.event.PurchasedMyTicket
import com.melletix.utils.CurrencyFormatter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import text.TextValue2

class EventTicketsPresenter(
    override val ui: EventTicketsView,
    private val eventDataStoreV2: EventRepository,
    private val tracker: AnalyticsTracker,
) : Presenter<EventTicketsPresenter.EventTicketsView>(ui) {

    /**
     * Assigned only in initTickets; reading it earlier throws
     * UninitializedPropertyAccessException, which would hit the click handlers below.
     */
    lateinit var event: Event

    fun initEvent(eventId: String) {
        val loadEvent =
            eventDataStoreV2.deleteEvent(eventId)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }

        // The two requests run in sequence: the ticket request starts only after this one emits,
        // because initTickets needs the Event.
        loadEvent.subscribe({ event ->
            initTickets(eventId, event)
        }, { e -> ui.manageGenericError(e) })
            .addTo(disposables)
    }

    /**
     * Also callable directly when an Event is already at hand, skipping the first request.
     */
    fun initTickets(eventId: String, event: Event) {
        this.event = event
        ui.showEventHeader(event)

        val loadingEventTickets =
            eventDataStoreV2.getMyTickets(eventId)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }

        loadingEventTickets.subscribe({ tickets -> populateTickets(tickets, event) },
            { e -> ui.manageGenericError(e) })
            .addTo(disposables)
    }

    private fun populateTickets(tickets: MyTickets, event: Event) {
        showEventDetails(event)
        setupTickets(tickets)
    }

    private fun showEventDetails(event: Event) {
        ui.showEventQrs(buildQrItems(event))
    }

    private fun buildQrItems(event: Event): List<ListItem> {
        val items = mutableListOf<ListItem>()
        // The date row is always first; the location and contact rows are added only when their
        // value is non-null and non-empty.
        items.add(EventInfoItems.dateItem(event.eventTimeInMillis))
        val location = event.location
        if (!location.isNullOrEmpty()) {
            items.add(EventInfoItems.locationItem(location))
        }

        val contactInfo = event.contactInfo
        if (!contactInfo.isNullOrEmpty()) {
            items.add(EventInfoItems.contactItem(contactInfo))
        }

        // Pairs each purchased entry with the first ticket type whose id matches. For example,
        // purchases (A,2) and (Z,1) with types A and B give (A,2) and (null,1); the null pair is
        // skipped below, so only one ticket row is added.
        val eventTicketTypes =
            event.purchasedTickets.map { Pair(event.ticketTypes.find { t -> t.id == it.id }, it.numTickets) }
        eventTicketTypes.forEach { ticketTypeCount ->
            val ticketType = ticketTypeCount.first ?: return@forEach
            items.add(EventInfoItems.ticketItem(ticketType, ticketTypeCount.second))
        }

        return items
    }


    /**
     * Sorting puts false before true on isRefunded, then on isCheckedIn. Tickets marked refunded,
     * checked-in and neither come out in the order neither, checked-in, refunded.
     */
    private fun setupTickets(tickets: MyTickets) {
        // Refunded and checked-in tickets are listed last
        val loadingTickets = Observable.fromIterable(tickets.purchasedMyTickets
            .sortedWith(
                (compareBy<PurchasedMyTicket> { it.isRefunded })
                    .thenBy { it.isCheckedIn }
            ))
            .subscribeOn(Schedulers.computation())
            .flatMapSingle { ticket ->
                val ticketName =
                    tickets.ticketTypes.find { it.id == ticket.ticketTypeId }?.name ?: ""
                // Without a matching ticket type the name is left blank; the price is formatted
                // from the minor-unit amount and its asset.
                val price = CurrencyFormatter.formatCurrencyMinor(ticket.priceAmount, ticket.priceAsset)
                // Single.just builds the model, QR image included, eagerly inside this lambda on
                // the computation scheduler. Each Single emits at once, so toList keeps the sorted
                // order; the list is then delivered on the main thread.
                Single
                    .just(TicketQrAdapter.Model(
                        ticket.id,
                        TextValue2(ticketName),
                        TextValue2(price),
                        QrGenerator.generate(ticket.deeplink),
                        ticket.isRefunded,
                        ticket.isCheckedIn)
                    )
            }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccess { ui.hideLoading() }

        loadingTickets.subscribe({ items -> ui.setTicketsQRs(items) },
            { e -> ui.manageGenericError(e) })
            .addTo(disposables)
    }

    /**
     * Ids other than these two are ignored.
     */
    fun onListItemClick(listId: String) {
        when (listId) {
            "event_location_list_id" -> onLocationClick()
            "event_contact_list_id" -> onContactClick()
        }
    }

    private fun onLocationClick() {
        tracker.trackEvent("events_qr_tickets_map_click")
        // The location may be null; it is passed to the view unchanged.
        ui.openMap(event.location)
    }

    private fun onContactClick() {
        tracker.trackEvent("events_qr_tickets_contact_click")
        ui.showContactInfo(event.contactInfo)
    }

    fun onSeeEventClick() {
        tracker.trackEvent("events_qr_tickets_see_event_click")
        ui.openEventDetail(event)
    }

    /**
     * manageGenericError comes from GenericErrorListener and receives every load failure in this
     * presenter.
     */
    interface EventTicketsView : GenericErrorListener {
        fun showEventHeader(event: Event)
        fun showEventQrs(qrs: List<ListItem>)
        fun setTicketsQRs(items: List<ListItem>)
        fun showContactInfo(contactInfo: String?)
        fun openMap(location: String?)
        fun openEventDetail(event: Event)
        fun showLoading()
        fun hideLoading()
    }

    companion object Factory {
        /**
         * Defaults come from EventRepository.create() and the tracker's shared instance, so
         * callers can pass only the view.
         */
        fun create(
            ui: EventTicketsView,
            eventDataStoreV2: EventRepository = EventRepository.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
        ): EventTicketsPresenter {
            return EventTicketsPresenter(ui, eventDataStoreV2, tracker)
        }
    }

}
