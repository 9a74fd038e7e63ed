/*
 * Drives an event details screen: it loads an event through one of two backends chosen by
 * EventVersion, stores it in eventState, and pushes derived visibility, text, colors and button
 * state to EventDetailsView. Every load or action that yields an Event ends in onNewEvent, which
 * runs the update helpers in a fixed order against the stored state. Ticket selection for V2
 * events lives in ticketQuantities: setTicketQuantity edits it, and updateButtons, ticketsLeft and
 * purchaseTickets read it. Rx subscriptions go into the inherited disposables, and several actions
 * first check a remote feature flag through profileDataStore.
 */
package app.tickets3

import android.graphics.Bitmap
import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.analytics.TicketCount
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.bootstrap.ifAllNotNull as ifNotNull
import app.datetime.EventPresenter
import app.soltetec.SolteTecParams
import app.events.logic.EventRepository
import app.extensions.applySchedulers
import app.extensions.doOnFinish
import app.home.cells.InfoRowAdapter
import app.invite.item.EventTransactionV2
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import text.PluralText
import text.ResourceText
import text.TextValue
import text.UiText
import app.transactions2.TransactionRepository
import app.verse.colors.ContrastColors
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventState
import com.melletix.data.model.event.EventVersion
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.event.PurchasedTicket
import com.melletix.data.model.event.TicketType
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.Logger
import com.melletix.utils.StringUtils
import com.melletix.utils.whenFeatureEnabled
import com.melletix.utils.whenFeatureEnabledOrElse
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Presenter for one event at a time. The V1 calls go through provider and the V2 calls through
 * eventsDataStoreV2. The ui passed in receives every rendering call.
 */
class EventDetailsPresenter(
    ui: EventDetailsView,
    private val provider: EventPresenter,
    private val eventsDataStoreV2: EventRepository,
    private val profileDataStore: ProfileRepository,
    private val transactionsProvider: TransactionRepository,
    private val userPrefs: UserPreferences,
    private val tracker: AnalyticsTracker,
) : BasePresenter<EventDetailsPresenter.EventDetailsView>(ui) {

    /**
     * The current event, its contacts and its participants, plus the hasState checks. Every update
     * helper reads from here, so onNewEvent must store the event before it calls them.
     */
    private var eventState = EventViewState()

    /**
     * Selected quantity per ticket type, in insertion order. initTicketQuantities rebuilds it with
     * zeros each time an event is bound, so a reload drops any selection the user made.
     */
    private var ticketQuantities: MutableMap<TicketType, Int> = LinkedHashMap()

    /**
     * Clears only the repository's own subscriptions, such as the cancellation listeners
     * registered in loadEventByVersion. Streams added to disposables are not touched here.
     */
    override fun release() {
        eventsDataStoreV2.clearSubscriptions()
    }

    /**
     * Fetches the guest lists only when the list is public or the user hosts or organizes. Without
     * an event id it returns at once.
     */
    private fun loadParticipants(event: Event) {
        val eventId = event.id ?: return
        // Any one of the two conditions is enough. For example, a private list still loads for an
        // organizer.
        val shouldLoad = when {
            event.isParticipantListPublic -> true
            isHosting() || isOrganizer() -> true
            else -> false
        }
        if (shouldLoad) {
            val joinedFlow = when (event.version) {
                // V1 keeps only the first emission, so later updates from the provider do not
                // rebind the lists.
                EventVersion.V1 -> provider.fetchEventParticipants(eventId).take(1L)
                EventVersion.V2 -> {
                    val joinedRequest = eventsDataStoreV2.getJoinedParticipants(eventId, EventRepository.getDefaultPageInfo(), "")
                    val invitedRequest = eventsDataStoreV2.getInvitedParticipants(eventId, EventRepository.getDefaultPageInfo(), "")
                    // zip emits only after both requests have emitted. It pairs the joined
                    // participants list with the whole invited response, which matches the Pair
                    // shape that updateParticipantsState expects.
                    Flowable.zip(
                        joinedRequest,
                        invitedRequest,
                        BiFunction { joinedResponse: ParticipantsResponse, invitedResponse: ParticipantsResponse ->
                            joinedResponse.participants to invitedResponse
                        }
                    )
                }
            }
            joinedFlow
                .applySchedulers()
                .subscribe(
                    { combined ->
                        updateParticipantsState(combined)
                    },
                    { error ->
                        ui.manageGenericError(error)
                    }
                )
                .addTo(disposables)
        }
    }

    /**
     * Runs only when both the event and the contacts are non-null. Before the first participants
     * load, contacts is null and nothing is shown.
     */
    private fun loadJoinedParticipants() {
        ifNotNull(
            eventState.event,
            eventState.contacts
        ) { event, joinedParticipants ->
            val hasParticipants = !joinedParticipants.isNullOrEmpty()
            // Deduplicates by contact id, keeping the first entry for each id. Entries with a null
            // contact share the null key, so only the first of them survives. hasParticipants is
            // computed from the list before this step.
            val uniqueParticipants = joinedParticipants.distinctBy { it.contact?.id }
            ui.setJoinedParticipants(hasParticipants, event.joined, uniqueParticipants)
        }
    }

    /**
     * first holds the joined contacts and second holds the invited response. Both are stored
     * before either view helper runs, because each helper reads back from eventState.
     */
    private fun updateParticipantsState(result: Pair<List<EventContact>, ParticipantsResponse>) {
        eventState.contacts = result.first
        eventState.participants = result.second
        loadJoinedParticipants()
        showParticipants()
    }

    /**
     * When the flag is on, the purchase is blocked with the closure error dialog. When it is off,
     * the selection is tracked before the payment screen opens, so the analytics event records the
     * quantities being bought.
     */
    private fun subscribeTicketsError() {
        profileDataStore.whenFeatureEnabledOrElse(
            disposables,
            featureFlag = "events_closure_error_dialogue_android",
            onFeatureEnabled = {
                ui.showPurchaseClosureError()
            },
            onFeatureDisabled = {
                trackTicketSelection()
                purchaseTickets()
            }
        )
    }

    /**
     * A missing event counts as guests not being able to invite.
     */
    private fun updateGuestInvite() {
        ui.setGuestInvite(
            isHosting(),
            eventState.event?.isGuestsCanInvite ?: false
        )
    }

    private fun isHosting() = eventState.hasState(EventState.HOSTING)

    private fun isOrganizer() = eventState.hasState(EventState.ORGANIZER)

    private fun updateDeadline() {
        // The deadline shows when it is non-zero and the event is not cancelled.
        val visibility = eventState.event?.eventDeadlineInMillis != 0L && !eventState.hasState(EventState.CANCELLED)
        ui.setDeadline(visibility, eventState.event?.eventDeadlineInMillis)
    }

    /**
     * Builds one selector row per ticket type. Types with a null id are dropped. The selector is
     * hidden for hosts and whenever the event cannot be joined.
     */
    private fun showTicketTypes() {
        eventState.event?.let { event ->
            val hosting = isHosting()
            val items = event.ticketTypes.mapNotNull { ticket ->
                val ticketId = ticket.id ?: return@mapNotNull null
                TicketTypeSelectorItem(
                    id = ticketId,
                    name = ticket.name,
                    description = ticket.description,
                    priceFormatted = CurrencyFormatter.formatCurrencyMinor(ticket.priceAmount, ticket.priceAsset),
                    soldOut = ticket.soldOut,
                    shouldSelectorBeHidden = hosting || !event.canJoin,
                    ticketsSoldFormatted = ticketVariant(ticket, hosting),
                    ticketsSoldTextColorAttr = ticketSoldColor(ticket, hosting)
                )
            }
            // This needs ticketQuantities to be freshly initialised, so bindVersionSpecific runs
            // initTicketQuantities first.
            val isLimitReached = isTicketLimitReached(event)
            ui.setTicketTypes(items, isLimitReached)
            updateMaxTicketsPerPerson(event)
        }
    }

    /**
     * Does nothing unless the per-person limit is enabled and has a value. Hosts get the plain
     * maximum, while guests get it together with the limit-reached flag.
     */
    private fun updateMaxTicketsPerPerson(event: Event) {
        val maxTicketsPerPerson = event.maxTicketsPerPerson
        if (event.isMaxTicketsPerPersonLimited && maxTicketsPerPerson != null) {
            if (isHosting()) {
                ui.setMaxTicketsPerPerson(maxTicketsPerPerson)
            } else {
                ui.setMaxTickets(maxTicketsPerPerson, isTicketLimitReached(event))
            }
        }
    }

    /**
     * The link shows only when all of these hold: the event is not cancelled, sale is open
     * (purchase deadline on, or ongoing), the user hosts or guests may invite, and the link is
     * non-empty.
     */
    private fun updateMagicLink() {
        val event = eventState.event
        var visible = false
        if (event != null) {
            val isSaleOpen = eventState.hasState(EventState.PURCHASE_DEADLINE_ON) || eventState.hasState(EventState.ONGOING)
            val canShare = isHosting() || event.isGuestsCanInvite
            val isShareable = !eventState.hasState(EventState.CANCELLED) && isSaleOpen && canShare
            if (!event.magicLink.isNullOrEmpty() && isShareable) {
                visible = true
            }
        }
        // Called even when visible is false, so the view can hide a link shown for an earlier
        // state.
        ui.setMagicLink(visible, eventState.event?.magicLink)
    }

    /**
     * When a non-hosting user views a cancelled event, guest invite and deadline are left as they
     * were and are not refreshed.
     */
    private fun updateCancelledVisibility() {
        if (isHosting() || !eventState.hasState(EventState.CANCELLED)) {
            updateGuestInvite()
            updateDeadline()
        }
    }

    /**
     * The status block shows only for cancelled or joined events. Color and text are updated only
     * in that case, and CANCELLED is checked before JOINED in each helper, so a cancelled event
     * that was joined still shows red.
     */
    private fun updateTitleColor() {
        val shouldShowStatus = eventState.hasState(EventState.CANCELLED) || eventState.hasState(EventState.JOINED)
        if (shouldShowStatus) {
            updateBackgroundColor()
            updateToolbarColor()
            updateStatus()
        }
        ui.setStatusVisible(shouldShowStatus)
    }

    private fun updateBackgroundColor() {
        val bgColor = when {
            eventState.hasState(EventState.CANCELLED) -> R.attr.redBgColor
            eventState.hasState(EventState.JOINED) -> R.attr.greenBgColor
            else -> R.attr.translucentBgColor
        }
        ui.setBackgroundColor(bgColor)
    }

    private fun updateToolbarColor() {
        val toolbarImageColor = when {
            eventState.hasState(EventState.CANCELLED) -> R.attr.redColor
            eventState.hasState(EventState.JOINED) -> R.attr.greenColor
            else -> R.attr.darkColor
        }
        ui.setToolbarColor(toolbarImageColor)
    }

    private fun updateStatus() {
        val status = when {
            eventState.hasState(EventState.CANCELLED) -> R.string.movement_details_cancelled_status
            eventState.hasState(EventState.JOINED) -> R.string.event_joined_status
            else -> null
        }
        ui.setStatusText(status)
    }

    /**
     * A value that passes the phone check is reformatted with the user's stored country code. Any
     * other text is passed through as is.
     */
    private fun updateContactInfo() {
        val contactInfo = eventState.event?.contactInfo
        val hasContactInfo = !contactInfo.isNullOrEmpty()
        val text = if (StringUtils.isValidPhone(contactInfo)) {
            StringUtils.formatPhoneNumber(contactInfo, userPrefs.countryCode)
        } else {
            contactInfo
        }
        ui.setContactInfo(hasContactInfo, text)
    }

    /**
     * A missing event yields a 0L timestamp.
     */
    private fun updateEventTime(isV2: Boolean) {
        if (isV2) {
            ui.setEventTimeV2(eventState.event?.eventTimeInMillis ?: 0L)
        } else {
            ui.setEventTime(eventState.event?.eventTimeInMillis ?: 0L)
        }
    }

    private fun updateDescription(isV2: Boolean) {
        val hasDescription = !eventState.event?.description.isNullOrEmpty()
        if (isV2) {
            ui.setDescriptionV2(hasDescription, eventState.event?.description)
        } else {
            ui.setDescription(hasDescription, eventState.event?.description)
        }
    }

    private fun updateLocation() {
        val hasLocation = !eventState.event?.location.isNullOrEmpty()
        ui.setLocation(hasLocation, eventState.event?.location)
    }

    /**
     * The isHosting flag lets the view show the host's own picture and name differently. A null
     * isPublicEvent hides the public marker.
     */
    private fun updateHost() {
        val isHosting = isHosting()
        ui.setHostPicture(eventState.event?.host?.pictureUrl, isHosting)
        ui.setEventName(
            eventState.event?.name
        )
        ui.setHostName(
            eventState.event?.host?.name,
            isHosting
        )
        ui.setHostBadge(BadgeType.parseOrNull(eventState.event?.host?.badge))
        ui.setPublicVisible(eventState.event?.isPublicEvent == true)
    }

    /**
     * Consecutive equal events are dropped by distinctUntilChanged, so repeated emissions of the
     * same data do not rebind the screen. The options menu is invalidated for every emission,
     * including the dropped ones, because doOnNext runs before the filter.
     */
    private fun loadEventV1(eventId: String) {
        provider.fetchEventSingle(eventId)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinish { ui.hideLoading() }
            .doOnNext { ui.invalidateOptionsMenu() }
            .distinctUntilChanged(Event::equals)
            .subscribe(this::onNewEvent, ui::manageEventError)
            .addTo(disposables)
    }

    /**
     * The loading indicator shows on subscribe and hides on finish. The options menu is
     * invalidated before onNewEvent binds the result.
     */
    private fun loadEventV2(eventId: String) {
        // A Maybe emits at most once, so no duplicate filtering is needed here, unlike the V1
        // stream.
        eventsDataStoreV2.deleteEvent(eventId)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinish { ui.hideLoading() }
            .doOnSuccess { ui.invalidateOptionsMenu() }
            .subscribe(this::onNewEvent, ui::manageEventError)
            .addTo(disposables)
    }

    /**
     * Loads the event, then registers for cancellation notices so the same versioned load runs
     * again inside postAction when the event is cancelled elsewhere.
     */
    private fun loadEventByVersion(eventId: String, version: EventVersion) {
        when (version) {
            EventVersion.V1 -> {
                loadEventV1(eventId)
                eventsDataStoreV2.subscribeEventCancellation(eventId) {
                    postAction { loadEventV1(eventId) }
                }
            }
            EventVersion.V2 -> {
                loadEventV2(eventId)
                eventsDataStoreV2.subscribeEventCancellation(eventId) {
                    postAction { loadEventV2(eventId) }
                }
            }
        }
    }

    /**
     * V1 single-price summary. A price of 0 shows the free label; any other price is formatted
     * from minor units with the event's asset.
     */
    private fun updatePrice() {
        eventState.event?.let {
            val priceItem = if (it.ticketPrice != 0) {
                TextValue(CurrencyFormatter.formatCurrencyMinor(it.ticketPrice.toLong(), it.ticketAsset))
            } else {
                ResourceText(R.string.events_ticket_free)
            }
            val isHosting = isHosting()
            val isSoldOut = eventState.hasState(EventState.SOLD_OUT)
            // The subtitle is dropped only for a sold-out event viewed by a non-host. Hosts keep
            // it so they still see the sales figures.
            val shouldShowCta = !isSoldOut || isHosting
            val item = InfoRowAdapter.Model(
                it.name,
                ResourceText(R.string.events_ticket_price),
                priceItem,
                detailText = if (!shouldShowCta) null else ticketsSubtitle(
                    it,
                    isHosting,
                    isSoldOut
                ),
                detailTextColor = ticketColor(
                    it,
                    isHosting,
                    isSoldOut
                )
            )
            ui.showTicketList(listOf(item))
        }
    }

    // Shows the tickets the guest already bought for a V1 event.
    private fun updateMyTicketsV1() {
        // All six conditions must hold: the user is a guest who joined, and the event is not
        // cancelled, refunded, removed or sold out, with the purchase deadline still on.
        val isGuest = eventState.hasState(EventState.GUEST)
        var visible = false
        val canShowTickets = isGuest &&
            !eventState.hasState(EventState.CANCELLED) &&
            eventState.hasState(EventState.PURCHASE_DEADLINE_ON) &&
            !eventState.hasState(EventState.REFUNDED) &&
            !eventState.hasState(EventState.REMOVED)
        val notSoldOut = !eventState.hasState(EventState.SOLD_OUT)
        val joined = eventState.hasState(EventState.JOINED)
        if (canShowTickets && notSoldOut && joined) {
            visible = true
        }
        if (!visible) {
            ui.setMyTickets(visible, emptyList())
        } else {
            eventState.event?.let { event ->
                val totalPrice = event.numTickets * event.ticketPrice
                val priceText = CurrencyFormatter.formatCurrencyMinor(totalPrice.toLong(), event.ticketAsset) + " (x" + event.numTickets + ")"
                val items = listOf(
                    InfoRowAdapter.Model(
                        event.id.toString(),
                        TextValue(event.name),
                        TextValue(priceText),
                        icon = R.drawable.ic_tickets_br,
                        iconTint = R.attr.colorControlNormal
                    )
                )
                ui.setMyTickets(visible, items)
            }
        }
    }

    /**
     * Unlimited events get empty text. Otherwise, sold out wins over the host view. Hosts see
     * joined out of ticketLimit, and guests see a count only when 5 or fewer tickets are left.
     */
    private fun ticketsSubtitle(event: Event, isHost: Boolean, isSoldOut: Boolean): UiText {
        if (!event.isLimited) {
            return TextValue("")
        }
        return when {
            isSoldOut -> ResourceText(R.string.events_new_details_tickets_sold_out)
            isHost -> PluralText(
                R.plurals.events_new_details_tickets_sold,
                event.joined,
                listOf(event.joined, event.ticketLimit)
            )
            else -> {
                val ticketsLeft = event.ticketsLeft
                if (ticketsLeft <= 5) PluralText(R.plurals.events_new_edit_left, ticketsLeft) else TextValue("")
            }
        }
    }

    /**
     * Highlights two cases. For example, a host viewing a sold-out event, or a guest when
     * ticketsLeft is 5 or fewer and the event is not sold out. Any other case returns null.
     */
    private fun ticketColor(event: Event, isHost: Boolean, isSoldOut: Boolean): Int? =
        if ((isSoldOut && isHost) || (!isSoldOut && !isHost && event.ticketsLeft <= 5)) {
            R.color.pumpkin_main
        } else {
            null
        }

    /**
     * Sold-out text takes priority. Hosts see sold out of maxTicketsAvailable, with a null
     * ticketsSold counted as 0. Guests see empty text.
     */
    private fun ticketVariant(ticket: TicketType, isHost: Boolean): UiText = when {
        ticket.soldOut -> ResourceText(R.string.events_new_details_tickets_sold_out)
        isHost -> PluralText(
            R.plurals.events_new_details_tickets_sold,
            ticket.ticketsSold ?: 0,
            listOf(ticket.ticketsSold ?: 0, ticket.maxTicketsAvailable)
        )
        else -> TextValue("")
    }

    /**
     * Only hosts of a type that is not sold out get the highlight, once 5 or fewer tickets remain.
     * For example, max 100 with 96 sold leaves 4, which gives pumpkin_main.
     */
    private fun ticketSoldColor(ticket: TicketType, isHost: Boolean): Int {
        var color = R.attr.secondary_text_color
        if (!ticket.soldOut && isHost) {
            if (ticket.maxTicketsAvailable - (ticket.ticketsSold ?: 0) <= 5) {
                color = R.attr.pumpkin_main
            }
        }
        return color
    }

    /**
     * Remaining allowance equals the per-person max minus the current selection minus what the
     * user already bought. For example, max 6, 2 selected and 3 bought gives 1. The result is null
     * when the event has no max.
     */
    private fun ticketsRemainingCount(event: Event): Int? {
        val totalTickets = totalTickets()
        val purchasedTickets = countPurchasedTickets()
        return event.maxTicketsPerPerson?.minus(totalTickets + purchasedTickets)
    }

    /**
     * Uses == 0, so a remainder below zero does not count as reached here.
     */
    private fun isTicketLimitReached(event: Event): Boolean =
        event.isMaxTicketsPerPersonLimited && ticketsRemainingCount(event) == 0

    /**
     * Opens the editor that matches the event's version. Nothing happens when no event is loaded.
     */
    private fun showEventDetails() {
        eventState.event?.let {
            when (it.version) {
                EventVersion.V1 -> ui.openEventV1(it)
                EventVersion.V2 -> ui.openEventV2(it)
            }
        }
    }

    /**
     * Shown when there is at least one participant or someone is watching. The list is
     * deduplicated by contact id, as in loadJoinedParticipants.
     */
    private fun showParticipants() {
        eventState.event?.let { ev ->
            val response = eventState.participants
            val participants = response.participants
            ui.setParticipants(
                visible = !participants.isNullOrEmpty() || response.numWatching > 0,
                numInvited = ev.invited,
                participants = participants.distinctBy { it.contact?.id }
            )
        }
    }

    private fun shareEvent(source: String) {
        tracker.trackEvent(
            "share_event",
            mapOf("source" to source)
        )
    }

    /**
     * Sends only the types with a quantity above zero. Requires at least one ticket type with a
     * non-null priceAsset, otherwise firstNotNullOf throws. The total covers all entries, but zero
     * quantities add nothing.
     */
    private fun purchaseTickets() {
        val event = eventState.event ?: return
        val priceAsset = ticketQuantities.keys.firstNotNullOf { it.priceAsset }
        val totalPrice = totalPriceAmount()
        val selections = ticketQuantities.filterValues { it > 0 }
        ui.openPayment(
            priceValue = totalPrice,
            priceAsset = priceAsset,
            eventTransaction = EventTransactionV2(
                eventId = event.id,
                eventName = event.name,
                ticketsToOrder = selections,
                isPublic = event.isPublicEvent
            )
        )
    }

    /**
     * Sums price in minor units times quantity. For example, type A at 1000 times 2 plus type B at
     * 500 times 1 gives 2500.
     */
    private fun totalPriceAmount(): Long = ticketQuantities.entries.sumOf { (ticket, qty) ->
        ticket.priceAmount * qty
    }

    private fun totalTickets(): Int = ticketQuantities.values.sum()

    /**
     * Takes the asset from the first ticket type, so all types are treated as sharing one
     * currency. first() throws on an empty map, and updateButtons calls this only once tickets are
     * selected.
     */
    private fun ticketsPrice(): String {
        val totalPrice = totalPriceAmount()
        val priceAsset = ticketQuantities.keys.first().priceAsset
        return CurrencyFormatter.formatCurrencyMinor(totalPrice, priceAsset)
    }

    private fun trackTicketSelection() {
        // Includes types with quantity 0, so the event lists every offered type.
        val tickets = ticketQuantities.map { (ticket, quantity) -> TicketCount(ticket.name, quantity) }
        tracker.trackEvent("events_new_buy_select_next_click", mapOf("tickets" to tickets))
    }

    private fun trackCancelEvent() {
        tracker.trackEvent("cancel_event")
    }

    private fun trackPurchaseLimitReached() {
        tracker.trackEvent("events_purchase_tickets_limit_reach")
    }

    /**
     * Called after each quantity change. The analytics event is sent on every call that finds the
     * limit reached, so it can repeat.
     */
    private fun ticketsLeft() {
        eventState.event?.let { event ->
            val ticketsLeft = ticketsRemainingCount(event)
            if (ticketsLeft != null) {
                updateMaxTicketsPerPerson(event)
                ui.setTicketCount(ticketsLeft)
            }
            if (isTicketLimitReached(event)) {
                trackPurchaseLimitReached()
            }
        }
    }

    /**
     * Shows the invitation only when the view reports a pending id and an event is loaded.
     */
    private fun showPendingInvitation() {
        val pendingId = ui.getEventPendingId()
        val event = eventState.event
        if (pendingId != null && event != null) {
            ui.showInvitation(event, pendingId)
        }
    }

    private fun updateInvite() {
        ui.setInviteVisible(eventState.hasState(EventState.CAN_INVITE))
    }

    /**
     * Changes the invited-by row only when the event can be ignored. Otherwise the row is left as
     * it was.
     */
    private fun updateInvitedBy(event: Event) {
        val invitedBy = event.invitedBy
        if (event.canIgnore) {
            if (invitedBy != null) {
                ui.setInvitedBy(invitedBy.name, invitedBy.thumbnailUrl)
            } else {
                ui.hideInvitedBy()
            }
        }
    }

    /**
     * Emptiness is judged from the list passed in, but the count shown comes from eventState.event
     * through countPurchasedTickets.
     */
    private fun showPurchasedTickets(purchasedTickets: List<PurchasedTicket>) {
        if (purchasedTickets.isEmpty()) {
            ui.showNoTickets()
        } else {
            ui.showPurchasedTickets(countPurchasedTickets())
        }
    }

    /**
     * Sums numTickets across purchases. For example, purchases of 2 and 3 give 5. Returns 0 when
     * no event is loaded.
     */
    private fun countPurchasedTickets(): Int {
        val purchasedTickets = eventState.event?.purchasedTickets ?: return 0
        return purchasedTickets.sumOf(PurchasedTicket::numTickets)
    }

    /**
     * Takes only the first emission. Success is just logged and a failure is sent to the crash
     * reporter, so the screen is not affected either way.
     */
    private fun loadEventDetailsTransactions() {
        transactionsProvider.reloadTransactions()
            .take(1L)
            .subscribe(
                { Logger.d("EVENT", "Transaction successful. List updated") },
                CrashReporter::recordException
            )
            .addTo(disposables)
    }

    /**
     * Used when the caller does not know the version. The load then uses the id from the response,
     * not the one passed in.
     */
    private fun fetchEventWithVersion(eventId: String) {
        eventsDataStoreV2.getEventVersion(eventId)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinish { ui.hideLoading() }
            .subscribe(
                { response ->
                    loadEventByVersion(response.id, response.version)
                },
                {
                    ui.manageEventError(it)
                }
            )
            .addTo(disposables)
    }

    /**
     * Dispatches the cancel request to the backend that matches the event's version.
     */
    private fun cancelEventByType(eventVersion: EventVersion, eventId: String): Maybe<Event> =
        when (eventVersion) {
            EventVersion.V1 -> provider.cancelEvent(eventId)
            EventVersion.V2 -> eventsDataStoreV2.cancel(eventId)
        }

    /**
     * Dispatches the ignore request to the backend that matches the event's version.
     */
    private fun ignoreEventByType(eventVersion: EventVersion, eventId: String): Maybe<Event> =
        when (eventVersion) {
            EventVersion.V1 -> provider.deleteEvent(eventId)
            EventVersion.V2 -> eventsDataStoreV2.ignore(eventId)
        }

    /**
     * The validations button appears only for organizers, and only when the flag is enabled.
     * Nothing hides it again if the flag or role changes.
     */
    private fun updateValidations(event: Event) {
        profileDataStore.whenFeatureEnabled(
            featureFlag = "events_validation_permissions_android",
            disposables = disposables,
            onFeatureEnabled = {
                if (event.isUserOrganizer()) {
                    ui.showValidationsButton()
                }
            }
        )
    }

    /**
     * associateWith keeps the order of ticketTypes, so the map iterates in the order the types are
     * listed.
     */
    private fun initTicketQuantities(event: Event) {
        ticketQuantities = event.ticketTypes.associateWith { 0 }.toMutableMap()
    }

    /**
     * The quantities must be reset before the V2 ticket views, because isTicketLimitReached reads
     * totalTickets.
     */
    private fun bindVersionSpecific(event: Event) {
        initTicketQuantities(event)
        when (event.version) {
            EventVersion.V1 -> {
                updatePrice()
                updateMyTicketsV1()
            }
            EventVersion.V2 -> {
                showTicketTypes()
                showPurchasedTickets(event.purchasedTickets)
                if (isHosting()) {
                    showPendingInvitation()
                }
                trackSalesSummary()
            }
        }
    }

    private fun trackSalesSummary() {
        profileDataStore.whenFeatureEnabled(
            featureFlag = "events_sales_summary_screen_android",
            disposables = disposables,
            onFeatureEnabled = {
                if (isHosting()) {
                    ui.showSalesSummary()
                }
            }
        )
    }

    /**
     * Computes the main button from the state flags and the current selection. The button is
     * visible for anyone who can join, and for hosts or organizers on V2 events or when a mass
     * refund is available.
     */
    private fun updateButtons() {
        val massRefund = eventState.hasState(EventState.MASS_REFUND_AVAILABLE)
        val canJoin = eventState.hasState(EventState.CAN_JOIN)
        val canManage = isHosting() || isOrganizer()
        val joined = eventState.hasState(EventState.JOINED)
        val isV2 = eventState.event?.version == EventVersion.V2
        val visible = (canManage && (isV2 || massRefund)) || canJoin
        val args = ArrayList<String>()
        val hasSelectedTickets = totalTickets() != 0

        var quantity: Int? = null
        val messageRes: Int
        val isActive: Boolean
        // The first matching branch wins, so a mass refund overrides every join label. For V2
        // events with nothing selected, the buy label is shown disabled.
        when {
            massRefund -> {
                messageRes = R.string.action_refund_money
                isActive = true
            }
            canJoin && joined && !isV2 -> {
                messageRes = R.string.events_new_details_buy_more_tickets
                isActive = true
            }
            canJoin && !joined && !isV2 -> {
                messageRes = R.string.events_new_details_buy_tickets
                isActive = true
            }
            canJoin && joined && !hasSelectedTickets && isV2 -> {
                messageRes = R.string.events_new_details_buy_more_tickets
                isActive = false
            }
            canJoin && !joined && !hasSelectedTickets && isV2 -> {
                messageRes = R.string.events_new_details_buy_tickets
                isActive = false
            }
            // For example, 2 selected tickets totalling 2500 pass "2" and the formatted 2500 as
            // format arguments to the plural string, with quantity 2.
            canJoin && hasSelectedTickets && isV2 -> {
                quantity = totalTickets()
                args.add(quantity.toString())
                args.add(ticketsPrice())
                messageRes = R.plurals.events_new_buy_ticket_next
                isActive = true
            }
            else -> {
                // Reached when the user cannot join. Managers of V2 events get the scan action,
                // and everyone else gets the join label.
                messageRes = if (canManage && isV2) {
                    R.string.events_new_details_scan_tickets_action
                } else {
                    R.string.action_join
                }
                isActive = true
            }
        }

        ui.setButtonState(visible, messageRes, isActive, quantity, *args.toTypedArray())
    }

    /**
     * Needs both the version and the id of the loaded event. The options menu is invalidated
     * before the subscriber tracks the cancel and rebinds the returned event.
     */
    fun cancelEvent() {
        val version = eventState.event?.version
        val eventId = eventState.event?.id
        if (version != null && eventId != null) {
            cancelEventByType(version, eventId)
                .applySchedulers()
                .doOnSubscribe { ui.showLoading() }
                .doOnFinish { ui.hideLoading() }
                .doOnSuccess { ui.invalidateOptionsMenu() }
                .subscribe(
                    {
                        trackCancelEvent()
                        onNewEvent(it)
                    },
                    ui::manageGenericError
                )
                .addTo(disposables)
        }
    }

    /**
     * Flags are read before the null check on the event. When no branch matches, for example a V1
     * host without a refund, the click does nothing.
     */
    fun onMainActionClick() {
        val canJoin = eventState.hasState(EventState.CAN_JOIN)
        val joined = eventState.hasState(EventState.JOINED)
        val cancelled = eventState.hasState(EventState.CANCELLED)
        val isHosting = isHosting()
        val canManage = isHosting || isOrganizer()
        val isV2 = eventState.event?.version == EventVersion.V2
        val event = eventState.event ?: return
        // Branch order matters: a cancelled event with a mass refund available opens the refund
        // screen, even for users who could join. For V2 joins, the closure flag decides between an
        // error dialog and the payment screen.
        when {
            cancelled && eventState.hasState(EventState.MASS_REFUND_AVAILABLE) -> {
                tracker.trackEvent("event_mass_refund")
                ui.openRefund(event)
            }
            canJoin && joined && !isV2 -> {
                tracker.trackEvent("event_pay_for_more")
                ui.openJoinScreen(event)
            }
            canJoin && !joined && !isV2 -> {
                tracker.trackEvent("event_join")
                ui.openJoinScreen(event)
            }
            canJoin && isV2 -> subscribeTicketsError()
            canManage && isV2 -> {
                tracker.trackEvent("events_details_scan_click")
                ui.openScanner(event)
            }
        }
    }

    /**
     * Tracks and copies only when a link is present.
     */
    fun copyLink() {
        val magicLink = eventState.event?.magicLink
        if (magicLink != null) {
            tracker.trackEvent("copy_event_link")
            ui.copyLink(magicLink)
        }
    }

    /**
     * Splits the milliseconds into whole days, hours and minutes, padding hours and minutes to two
     * digits. For example, 90061000 gives 1 day, 3661000 left, then 1 hour and 1 minute, which
     * prints as "1d 01h 01m".
     */
    fun formatTimeToDeadline(millisecondsToDeadline: Long): String {
        val dayMillis = 86400000L
        val days = millisecondsToDeadline / dayMillis
        val remaining = millisecondsToDeadline - dayMillis * days
        val hourMillis = 3600000L
        val hours = remaining / hourMillis
        val minutes = (remaining - hourMillis * hours) / 60000
        return "${days}d ${zeroPrefix(hours)}${hours}h ${zeroPrefix(minutes)}${minutes}m"
    }

    /**
     * Reuses the closure-error flag. When it is on, editing is blocked with the closure error.
     * When it is off, the editor for the event's version opens.
     */
    fun onEditEventClick() {
        profileDataStore.whenFeatureEnabledOrElse(
            disposables,
            featureFlag = "events_closure_error_dialogue_android",
            onFeatureEnabled = {
                ui.showClosureError()
            },
            onFeatureDisabled = {
                showEventDetails()
            }
        )
    }

    fun onHostClick() {
        eventState.event?.hostContactId?.let {
            ui.openHostProfile(it)
        }
    }

    /**
     * Gathers contact ids from the invited participants and then from the joined contacts, without
     * removing duplicates. Entries with no contact are skipped.
     */
    fun shareInApp() {
        val contactIds = ArrayList<String>()
        for (participant in eventState.participants.participants) {
            participant.contact?.let { contactIds.add(it.id) }
        }
        eventState.contacts?.forEach { participant ->
            participant.contact?.let { contactIds.add(it.id) }
        }
        val eventId = eventState.event?.id
        if (eventId != null) {
            shareEvent("exampleapp")
            ui.openInviteContacts(eventId, contactIds)
        }
    }

    /**
     * The id must match a ticket type of the loaded event, otherwise first throws. The buttons are
     * refreshed before the remaining count, so both reflect the new quantity.
     */
    fun setTicketQuantity(ticketId: Int, quantity: Int) {
        val ticket = ticketQuantities.keys.first { it.id == ticketId }
        ticketQuantities[ticket] = quantity
        updateButtons()
        ticketsLeft()
    }

    fun onLocationClick() {
        eventState.event?.location?.let {
            ui.openMap(it)
        }
    }

    /**
     * Entry point for every fresh event. Order matters: the event is stored first because all
     * helpers read eventState, and bindVersionSpecific resets ticketQuantities before
     * updateButtons reads them.
     */
    fun onNewEvent(event: Event) {
        eventState.event = event
        loadParticipants(event)
        ui.bindEvent(event)
        updateTitleColor()
        updateHost()
        bindVersionSpecific(event)
        updateInvite()
        updateMagicLink()
        updateEventTime(event.version == EventVersion.V2)
        updateLocation()
        updateContactInfo()
        updateCancelledVisibility()
        updateDescription(event.version == EventVersion.V2)
        updateButtons()
        updateInvitedBy(event)
        updateValidations(event)
    }

    /**
     * Missing contacts become an empty list. V1 events open the participants screen, and V2 events
     * open the guest list.
     */
    fun openGuests(invitedSelected: Boolean) {
        val event = eventState.event ?: return
        val params = SolteTecParams(
            event,
            eventState.contacts ?: emptyList(),
            eventState.participants.participants,
            invitedSelected
        )
        when (event.version) {
            EventVersion.V1 -> ui.openParticipants(params)
            EventVersion.V2 -> ui.openGuestList(params)
        }
    }

    /**
     * Red only when the deadline is still ahead and less than 7 whole days away. For example, 6.9
     * days counts as 6 and is red, while exactly 7 days is not.
     */
    fun getDeadlineColor(millisToDeadline: Long): Int {
        if (millisToDeadline > 0L && millisToDeadline / 86400000 < 7L) {
            return R.attr.redColor
        }
        return R.attr.colorPrimaryDark
    }

    /**
     * Declining a validation request is handled as ignoring the event, after its own analytics
     * event.
     */
    fun declineValidation() {
        tracker.trackEvent("event_validation_decline_click")
        ignoreEvent()
    }

    fun onRejectClick() {
        tracker.trackEvent("event_reject_click")
        ui.showRejectDialog()
    }

    fun onCancelClick() {
        ui.showCancelDialog()
    }

    fun onSalesInfoClick() {
        tracker.trackEvent("events_details_sales_info_click")
        ui.showSalesInfo(eventState.event)
    }

    fun shareOther() {
        eventState.event?.let {
            shareEvent("other")
            ui.shareOther(it)
        }
    }

    /**
     * Reloads by the id and version held in eventState. The transaction list is refreshed even
     * when no event is loaded.
     */
    fun onPaymentSuccessful(event: Event) {
        val version = eventState.event?.version
        val eventId = eventState.event?.id
        if (version != null && eventId != null) {
            when (version) {
                EventVersion.V1 -> loadEventV1(eventId)
                EventVersion.V2 -> loadEventV2(eventId)
            }
        }
        loadEventDetailsTransactions()
    }

    fun onQrTicketsClick() {
        val event = eventState.event
        val eventId = eventState.event?.id
        if (event != null && eventId != null) {
            tracker.trackEvent("events_new_details_qr_tickets_click")
            ui.showQrTickets(eventId, event)
        }
    }

    fun onManageValidationsClick() {
        eventState.event?.id?.let {
            tracker.trackEvent("events_validations_manage_click")
            ui.openValidations(it)
        }
    }

    fun shareWhatsApp() {
        eventState.event?.let {
            shareEvent("whatsapp")
            ui.shareWhatsApp(it)
        }
    }

    /**
     * Computes the color on the computation scheduler. A null color makes the !! throw inside
     * fromCallable, so the error reaches manageGenericError. On success the toolbar color is set
     * before textColorExpanded gets the same value.
     */
    fun colorToolbarWithComplementary(resource: Bitmap, maxSize: Int) {
        Flowable.fromCallable { cropForContrast(resource, maxSize)!! }
            .subscribeOn(Schedulers.computation())
            .applySchedulers()
            .doOnNext { ui.setToolbarContrastColor(it) }
            .subscribe(ui::textColorExpanded, ui::manageGenericError)
            .addTo(disposables)
    }

    fun refreshParticipants() {
        eventState.event?.let {
            loadParticipants(it)
        }
    }

    /**
     * A null version adds one extra request to look the version up first.
     */
    fun loadEvent(eventId: String, version: EventVersion?) {
        if (version == null) {
            fetchEventWithVersion(eventId)
        } else {
            loadEventByVersion(eventId, version)
        }
    }

    /**
     * Returns 1 for a host of an event that is not cancelled, and -1 otherwise. States are
     * recomputed from the event at the current time rather than read from eventState.
     */
    fun getOptionsMenuType(): Int {
        val event = eventState.event
        var type = -1
        if (event != null) {
            val states = event.getAllEventStates(System.currentTimeMillis())
            if (states != null && states.contains(EventState.HOSTING) && !states.contains(EventState.CANCELLED)) {
                type = 1
            }
        }
        return type
    }

    /**
     * On success it only reports the result, and the screen is not rebound with a new event.
     */
    fun ignoreEvent() {
        val eventId = eventState.event?.id
        val version = eventState.event?.version
        if (eventId != null && version != null) {
            ignoreEventByType(version, eventId)
                .applySchedulers()
                .doOnSubscribe { ui.showLoading() }
                .doOnFinish { ui.hideLoading() }
                .subscribe({ ui.showIgnoreSuccess() }, ui::manageGenericError)
                .addTo(disposables)
        }
    }

    /**
     * Everything the presenter asks the screen to show or open. Error reporting for non-event
     * failures comes through the inherited GenericErrorListener.
     */
    interface EventDetailsView : GenericErrorListener {
        fun showPurchasedTickets(
            count: Int
        )

        fun setInviteVisible(state: Boolean)

        fun textColorExpanded(color: Int)

        fun manageEventError(
            throwable: Throwable
        )

        fun showIgnoreSuccess()

        fun setDescription(
            state: Boolean,
            text: String?
        )

        fun setBackgroundColor(
            colorResId: Int
        )

        fun showInvitation(event: Event, pendingId: String)

        fun showNoTickets()

        fun showSalesSummary()

        fun setContactInfo(
            state: Boolean,
            text: String?
        )

        fun showSalesInfo(
            event: Event?
        )

        fun showQrTickets(
            eventId: String,
            event: Event
        )

        fun setDescriptionV2(
            state: Boolean,
            text: String?
        )

        fun setMagicLink(
            state: Boolean,
            text: String?
        )

        fun setStatusVisible(
            visible: Boolean
        )

        fun setStatusText(
            resource: Int?
        )

        fun setDeadline(
            visibility: Boolean,
            deadlineUnixTimestamp: Long?
        )

        fun setTicketCount(
            count: Int
        )

        fun shareOther(event: Event)

        fun setEventName(
            name: String?
        )

        fun setHostName(
            name: String?,
            isMine: Boolean
        )

        fun setEventTime(
            timestamp: Long
        )

        fun setLocation(
            visible: Boolean,
            text: String?
        )

        fun setHostPicture(
            url: String?,
            isMine: Boolean
        )

        fun setHostBadge(
            badge: BadgeType?
        )

        fun openJoinScreen(event: Event)

        fun openMap(location: String)

        fun setMyTickets(visible: Boolean, items: List<ListItem>)

        fun showTicketList(items: List<ListItem>)

        fun openGuestList(
            payload: SolteTecParams
        )

        fun shareWhatsApp(
            event: Event
        )

        /**
         * Both resource and args come from updateButtons. resource can be a plural id, with
         * quantity and the formatted price carried in args.
         */
        fun setButtonState(
            visibility: Boolean,
            resource: Int,
            enabled: Boolean,
            quantity: Int?,
            vararg args: String
        )

        fun showRejectDialog()

        fun openPayment(
            priceValue: Long,
            priceAsset: String,
            eventTransaction: EventTransactionV2
        )

        fun showCancelDialog()

        fun setToolbarColor(
            color: Int
        )

        fun showClosureError()

        fun hideInvitedBy()

        fun copyLink(s: String)

        fun setPublicVisible(
            visible: Boolean
        )

        fun openEventV1(event: Event)

        fun showPurchaseClosureError()

        fun hideLoading()

        fun setToolbarContrastColor(color: Int)

        /**
         * Used for guests. Hosts get setMaxTicketsPerPerson instead.
         */
        fun setMaxTickets(number: Int, limitReached: Boolean)

        fun invalidateOptionsMenu()

        fun showLoading()

        fun setInvitedBy(name: String?, picture: String?)

        fun openScanner(event: Event)

        fun openEventV2(e: Event)

        fun openHostProfile(id: String)

        fun setMaxTicketsPerPerson(
            maxTicketsPerPerson: Int
        )

        fun setEventTimeV2(
            timestamp: Long
        )

        fun openValidations(
            eventId: String
        )

        /**
         * A non-null id makes a hosting user see the invitation on V2 events.
         */
        fun getEventPendingId(): String?

        fun openInviteContacts(eventId: String, contactIds: ArrayList<String>)

        fun openParticipants(
            params: SolteTecParams
        )

        fun showValidationsButton()

        fun bindEvent(event: Event)

        /**
         * limitReached tells the view that the per-person allowance is exactly used up.
         */
        fun setTicketTypes(items: List<TicketTypeSelectorItem>, limitReached: Boolean)

        fun openRefund(event: Event)

        fun setParticipants(
            visible: Boolean,
            numInvited: Int,
            participants: List<EventContact>
        )

        fun setGuestInvite(
            state: Boolean,
            guestsCanInvite: Boolean
        )

        fun setJoinedParticipants(hasParticipants: Boolean, joined: Int, participants: List<EventContact>)
    }

    companion object {
        /**
         * Wires the presenter with each dependency's default instance.
         */
        fun create(ui: EventDetailsView): EventDetailsPresenter =
            EventDetailsPresenter(
                ui,
                EventPresenter.create(),
                EventRepository.create(),
                ProfileRepository.create(),
                TransactionRepository.create(),
                UserPreferences.get(),
                AnalyticsTracker.getInstance()
            )

        /**
         * Pads one-digit values. For example, 5 becomes "05" and 12 stays "12".
         */
        private fun zeroPrefix(value: Long): String = if (value < 10L) "0" else ""

        // Crops the top-left corner of the cover to at most maxSize pixels per side before picking a contrast color.
        private fun cropForContrast(resource: Bitmap, maxSize: Int): Int? {
            val width = Math.min(resource.width, maxSize)
            val height = Math.min(resource.height, maxSize)
            // A zero-width or zero-height image gives a null bitmap to textColorForBitmap instead
            // of a crop.
            val bitmap = if (width == 0 || height == 0) null else Bitmap.createBitmap(resource, 0, 0, width, height)
            return ContrastColors.textColorForBitmap(bitmap)
        }
    }
}
