/*
 * Loads an event's sales summary from the repository and pushes formatted revenue, ticket counts
 * and one row per ticket type to the view, and separately fetches joined and invited participants
 * to open a contacts dialog. loadEvent must run first, because it sets the lateinit event and
 * eventId that loadValidatedContacts and the row builder read. Both requests call showLoading on
 * subscribe, hide loading when they end, send errors to the view's manageGenericError and add
 * their subscription to disposables.
 */
package event.sales

import app.base.BasePresenter
import app.base.GenericErrorListener
import app.events.logic.EventRepository
import app.soltetec.SolteTecParams
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnTerminateAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventSalesInfo
import com.melletix.utils.CurrencyFormatter
import io.reactivex.Flowable

class EventSalesPresenter(
    ui: EventSalesView,
    private val eventDataStoreV2: EventRepository
) : BasePresenter<EventSalesPresenter.EventSalesView>(ui) {

    /**
     * Set only by loadEvent, so reading either property before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var event: Event
    lateinit var eventId: String

    interface EventSalesView : GenericErrorListener {
        fun showLoading()
        fun hideLoading()

        fun showTotalRevenue(totalRevenue: String)
        fun showTicketCounts(soldCount: Int, availableCount: Int)
        fun showValidatedCounts(validatedCount: Int, soldCount: Int)
        fun showTicketRows(ticketRows: List<EventTicketSalesRowInfo>)
        fun showContactsDialog(params: SolteTecParams)
    }

    override val ui: EventSalesView = ui

    /**
     * Throws IllegalStateException when the event or its id is null, and otherwise stores both
     * before the request starts, so later calls can rely on them.
     */
    fun loadEvent(event: Event?) {
        val id = event?.id
        if (event == null || id == null) {
            throw IllegalStateException("Missing eventId passed to EventSales")
        }
        this.event = event
        this.eventId = id

        eventDataStoreV2.getEventSalesInfo(eventId)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe {
                    ui.showLoading()
                }
                .doOnErrorOrSuccessAction {
                    ui.hideLoading()
                }
                .subscribe(
                        { salesInfo -> bindSalesInfo(salesInfo) },
                        ui::manageGenericError
                )
                .addTo(disposables)
    }

    /**
     * Needs loadEvent to have run first, since it reads eventId and later event. Both lists are
     * requested with the default page info and an empty string, and zip pairs the first emission
     * of each, so the dialog opens only after both arrive, while an error from either stream goes
     * to manageGenericError.
     */
    fun loadValidatedContacts() {
        val joinedObservable = eventDataStoreV2.getJoinedParticipants(
                eventId, EventRepository.getDefaultPageInfo(), "")
        val invitedObservable = eventDataStoreV2.getInvitedParticipants(
                eventId, EventRepository.getDefaultPageInfo(), "")

        Flowable.zip(joinedObservable, invitedObservable) { joined, invited ->
            Pair(joined.participants, invited.participants)
        }
                .applySchedulers()
                .doOnSubscribe {
                    ui.showLoading()
                }
                .doOnTerminateAction {
                    ui.hideLoading()
                }
                .subscribe(
                        { (joinedParticipants, invitedParticipants) ->
                            showContactList(joinedParticipants, invitedParticipants)
                        },
                        ui::manageGenericError
                )
                .addTo(disposables)
    }

    private fun showContactList(
            joinedParticipants: List<EventContact>,
            invitedParticipants: List<EventContact>
    ) {
        // The dialog gets the stored event together with both participant lists.
        val params =
                SolteTecParams(event, joinedParticipants, invitedParticipants, true)
        ui.showContactsDialog(params)
    }

    /**
     * The ticket counts use the totals reported by the sales info, but the validated pair is
     * summed over ticket types. For example, types with 12 and 8 sold and 5 and 3 checked in show
     * 8 validated of 20.
     */
    private fun bindSalesInfo(salesInfo: EventSalesInfo) {
        bindTotalRevenue(salesInfo)
        ui.showTicketCounts(salesInfo.totalTicketsSold, salesInfo.totalTicketsAvailable)
        val validatedCount = countTicketsCheckedIn(salesInfo)
        ui.showValidatedCounts(validatedCount, countTicketsSold(salesInfo))
        bindTicketRows(salesInfo)
    }

    /**
     * Amounts are in minor units and are formatted with each type's own asset. The fee percent is
     * the event-wide value, so every row repeats it. A type with 12 sold of 50 and 5 checked in
     * gives "12/50" and "5/12".
     */
    private fun bindTicketRows(salesInfo: EventSalesInfo) {
        val tickets = salesInfo.ticketTypes.map {
            EventTicketSalesRowInfo(
                    ticketName = it.name,
                    ticketPrice = CurrencyFormatter.formatCurrencyMinor(it.priceAmount, it.priceAsset),
                    ticketsSold = "${it.ticketsSold}/${it.maxTicketsAvailable}",
                    validatedTickets = "${it.ticketsCheckedIn}/${it.ticketsSold}",
                    earned = CurrencyFormatter.formatCurrencyMinor(it.ticketRevenue, it.priceAsset),
                    feePaid = CurrencyFormatter.formatCurrencyMinor(it.accumulatedFee, it.priceAsset),
                    feePercent = "${this.event.feePercentage}%"
            )
        }
        ui.showTicketRows(tickets)
    }

    /**
     * Returns 0 when there are no ticket types.
     */
    private fun countTicketsSold(salesInfo: EventSalesInfo): Int =
            salesInfo.ticketTypes
                    .sumOf { it.ticketsSold }

    private fun countTicketsCheckedIn(salesInfo: EventSalesInfo): Int =
            salesInfo.ticketTypes
                    .sumOf { it.ticketsCheckedIn }

    /**
     * Uses the asset on the sales info itself, not the asset of any single ticket type.
     */
    private fun bindTotalRevenue(eventSalesInfo: EventSalesInfo) {
        val revenue = CurrencyFormatter.formatCurrencyMinor(eventSalesInfo.totalRevenue, eventSalesInfo.priceAsset)
        ui.showTotalRevenue(revenue)
    }

    companion object {
        /**
         * Uses EventRepository.create() unless a repository is passed in.
         */
        fun create(
                ui: EventSalesView,
                eventDataStoreV2: EventRepository = EventRepository.create()
        ): EventSalesPresenter {
            return EventSalesPresenter(ui, eventDataStoreV2)
        }
    }
}
