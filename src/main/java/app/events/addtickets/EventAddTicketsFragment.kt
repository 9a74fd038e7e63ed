/*
 * Runs the ticket step of an event add/edit flow: it builds one TicketRowView per ticket inside
 * binding.container and mirrors each saved row into selectedTickets. The host activity
 * (communicator) supplies the EventRequest, settings and currency, and receives the edited
 * tickets, fee-absorb flag and per-person limit in saveTickets. The container is read back on
 * every change to set delete visibility and the Next button, and TicketsPresenter decides
 * enablement, banners and dialogs. onViewCreated must read the host and state before rows are
 * built, because rows copy presenter.state and host values when created.
 */
package app.events.addtickets

import galtelor.GalteLorHost
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.base.CachedViewFragment
import app.extensions.applySchedulers
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventType
import com.melletix.data.model.event.TicketType
import com.melletix.databinding.FragmentEventAddTicketsBinding
import com.melletix.presentation.events_v2.GalteLorState
import com.melletix.presentation.events_v2.add_edit.event_add_tickets.ValidatorResult
import com.melletix.utils.DialogManager

class EventAddTicketsFragment :
    CachedViewFragment<TicketsPresenter>(R.layout.fragment_event_add_tickets),
    TicketsPresenter.TicketsView {

    private val binding by viewBinding(FragmentEventAddTicketsBinding::bind)
    override val presenter = TicketsPresenter.create(this)

    private var communicator: GalteLorHost? = null
    /**
     * Saved ticket data kept in step with container child order: the entry at index i belongs to
     * the row at child index i, so it is written in registerTicketRow and removed by index in
     * removeTicketAt.
     */
    private val selectedTickets = ArrayList<TicketType>()

    private fun updateNextButton() {
        binding.next.isEnabled = computeNextEnabled()
    }

    private fun setupViews() {
        // Starts with one collapsed row and the add button hidden; populateFromRequest later
        // replaces that row if the request already holds tickets.
        binding.next.setOnClickListenerSafe(::onNextClick)
        addNewTicketRow(expand = false)
        binding.addTicket.hide()
        binding.absorbFee.setTitleText(getString(R.string.events_new_tickets_fee_absord_title, getFormattedFee()))
        binding.absorbFee.setCaptionText(getString(R.string.events_new_tickets_fee_absord_text))
        binding.addTicket.setOnClickListenerSafe(::onAddTicketClick)
    }

    private fun onNextClick(view: View) {
        presenter.onSaveTickets()
    }

    private fun onAddTicketClick(view: View) {
        binding.addTicket.hide()
        presenter.onAddTicketClick()
        addNewTicketRow(expand = true)
    }

    /**
     * Runs after a row finishes saving: re-enables adding and folds the presenter back, undoing
     * what prepareForSave disabled.
     */
    private fun onTicketSaveComplete() {
        resetActivityState()
        updateNextButton()
        binding.addTicket.isEnabled = true
        presenter.onFoldToggle(false)
    }

    /**
     * Copies host and fragment values into the new row at creation, so later changes to
     * presenter.state or the fee switch reach existing rows only through setState,
     * applyAbsorbFeeToTickets or resetAddedTickets. The !! on settings throws if the host has none
     * yet.
     */
    private fun createTicketRow(
        host: GalteLorHost,
        expand: Boolean,
        saved: Boolean
    ): TicketRowView {
        val ticket = TicketRowView(baseActivity, ::onValidationFailedCallback)
        ticket.settings = host.settings!!
        ticket.currency = host.currency
        ticket.type = host.eventRequest?.type
        ticket.creatingNewTicket = presenter.state == GalteLorState.ADD
        ticket.isItAlreadyExistingTicket = saved
        ticket.absorbFee = binding.absorbFee.switchValue
        ticket.setupTicketRow({ prepareForSave() }, { onTicketSaveComplete() }, { hideAddButton() }, { removeTicketAt(ticket) }, expand)
        ticket.setSaveTicketIsEnabled(false)
        // On save the row is first written into selectedTickets, then delete buttons are refreshed
        // for the current row count, then the presenter is told, with the host's request or null.
        ticket.setSaveTicketClick {
            registerTicketRow(ticket)
            refreshTicketViewsInternal()
            presenter.onSaveTicketClick(communicator?.eventRequest)
        }
        ticket.setState(presenter.state)
        // Sets the same listener again for every row created; the last assignment is the one in
        // effect.
        binding.absorbFee.setOnClickListenerSafe(::onAbsorbFeeRowClick)
        return ticket
    }

    private fun onAbsorbFeeRowClick(view: View) {
        applyAbsorbFeeToTickets()
    }

    private fun addNewTicketRow(expand: Boolean) {
        // Builds nothing while no host is attached.
        communicator?.let {
            val ticket = createTicketRow(it, expand, false)
            ticket.isExpanded = true
            binding.container.addView(ticket)
        }
    }

    private fun populateTicketRows(
        type: EventType,
        tickets: List<TicketType>,
        isFeeAbsorbed: Boolean?
    ) {
        // An empty list keeps the placeholder row from setupViews; a non-empty one replaces every
        // existing row.
        if (tickets.isNotEmpty()) removeAllTicketViews()
        communicator?.let { host ->
            tickets.forEachIndexed { index, ticket ->
                val expand = when (type) {
                    // Only the last row opens for UNLIMITED: with three tickets, index 2 is
                    // expanded and 0 and 1 stay closed. BASIC opens none.
                    EventType.UNLIMITED -> index == tickets.lastIndex
                    EventType.BASIC -> false
                }
                val ticketView = createTicketRow(host, expand, true)
                ticketView.bindTicket(ticket, isFeeAbsorbed ?: false)
                binding.container.addView(ticketView)
                // Registered after addView so indexOfChild returns the row's real position and
                // selectedTickets stays aligned.
                registerTicketRow(ticketView)
                ticketView.bindBuyTicket(ticket)
            }
        }
    }

    /**
     * Gate called by a row before it saves; returning false stops the save. For UNLIMITED events
     * it refuses while the add button is not visible, otherwise it collapses every open row so
     * only the saving one is edited. The cast in the map assumes every child is a TicketRowView.
     */
    private fun prepareForSave(): Boolean {
        val eventType = communicator?.eventRequest?.type
        if (eventType == EventType.UNLIMITED) {
            if (binding.addTicket.visibility != View.VISIBLE) {
                return false
            } else {
                binding.container.children.map { it as TicketRowView }.filter { it.isExpanded }.forEach(TicketRowView::collapseAccordion)
            }
        }
        updateNextButton()
        binding.addTicket.isEnabled = false
        presenter.onFoldToggle(true)
        return true
    }

    /**
     * A percentage of 5 gives "5%", used in the fee title and the upgrade dialog.
     */
    private fun getFormattedFee(): String = "${communicator?.settings?.unlimitedFeePercentage}%"

    private fun initState() {
        communicator?.state?.also { presenter.state = it }
    }

    private fun refreshTicketViewsInternal() {
        // Delete visibility depends on both state and the total row count, so every row is
        // refreshed whenever the count changes.
        binding.container.children.filterIsInstance<TicketRowView>()
            .forEach { it.updateDeleteVisibility(presenter.state, countTicketViews()) }
    }

    private fun hasAnyTicketSelected(): Boolean =
        binding.container.children.filterIsInstance<TicketRowView>()
            .any(TicketRowView::isExpanded)

    private fun countTicketViews(): Int =
        binding.container.children.filterIsInstance<TicketRowView>().count()

    private fun onValidationFailedCallback(validatorResult: ValidatorResult, status: Boolean) {
        communicator?.eventRequest?.also {
            presenter.showBannerIfEligible(it, validatorResult, status)
        }
    }

    private fun applyAbsorbFeeToTickets() {
        presenter.onFeeAbsorbClick()
        binding.container.children.filterIsInstance<TicketRowView>().forEach {
            it.absorbFee = binding.absorbFee.switchValue
            it.updateFeeSummary()
        }
    }

    private fun removeAllTicketViews() {
        binding.container.children.filterIsInstance<TicketRowView>()
            .forEach(binding.container::removeView)
    }

    private fun hideAddButton() {
        binding.addTicket.show()
    }

    private fun removeTicketAt(ticket: TicketRowView) {
        binding.addTicket.isEnabled = true
        val index = binding.container.indexOfChild(ticket)
        // The range check makes a row that was never saved, and so has no entry, a no-op here.
        if (index in selectedTickets.indices) selectedTickets.removeAt(index)
        presenter.onAddRemoveClick()
    }

    private fun applyMaxTicketsLimit(host: EventRequest) {
        // Nothing is written when the input is not an integer: "abc" leaves the request untouched,
        // while "5" with the switch off stores isMaxTicketsPerPersonLimited = false and keeps the
        // old maxTicketsPerPerson.
        val raw = binding.limitPurchaseInput.getText().toIntOrNull()

        raw?.let {
            host.isMaxTicketsPerPersonLimited = binding.limitPurchaseRow.switchValue
            if (host.isMaxTicketsPerPersonLimited) {
                host.maxTicketsPerPerson = it
            }
        }
    }

    private fun registerTicketRow(ticketView: TicketRowView) {
        val index = binding.container.indexOfChild(ticketView)
        // With three saved entries, a row at index 1 overwrites entry 1; a row at index 3 or
        // beyond is appended at the end.
        if (selectedTickets.size > index) {
            selectedTickets[index] = ticketView.getTicketInfo()
        } else {
            selectedTickets.add(ticketView.getTicketInfo())
        }

        resetActivityState()
        val eventType = communicator?.eventRequest?.type

        // Fee absorption and further rows are offered only for UNLIMITED events, once a ticket is
        // saved.
        if (eventType == EventType.UNLIMITED) {
            binding.absorbFee.show()
            binding.addTicket.show()
        }
        updateNextButton()
        binding.addTicket.isEnabled = true
        updateNextButtonText(true)
    }

    private fun restoreMaxTicketsLimit(host: EventRequest?) {
        val maxTicketsPerPerson = host?.isMaxTicketsPerPersonLimited
        val maxTickets = host?.maxTicketsPerPerson

        // Restores only when both the flag and the count are present; the input is shown only when
        // the flag is true.
        maxTicketsPerPerson?.let {
            maxTickets ?: return
            binding.limitPurchaseRow.setSwitchValue(it)

            if (it) {
                binding.limitPurchaseInput.show()
                binding.limitPurchaseInput.setText(maxTickets.toString())
            }
        }
    }

    private fun restoreFeeAbsorb(eventType: EventType, host: EventRequest?) {
        binding.absorbFee.setSwitchValue(host?.isFeeAbsorbed ?: false)

        // In EDIT the fee choice is shown but cannot be changed.
        if (presenter.state == GalteLorState.EDIT) {
            binding.absorbFee.isEnabled = false
        }

        if (eventType == EventType.UNLIMITED) {
            binding.absorbFee.show()
        }
    }

    /**
     * Installed after populateFromRequest, so rows added while restoring do not fire it; later
     * adds and removes keep delete buttons and Next in sync.
     */
    private fun setupHierarchyListener() {
        binding.container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                refreshTicketViewsInternal()
                updateNextButton()
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                refreshTicketViewsInternal()
                updateNextButton()
            }
        })
    }

    private fun updateNextButtonText(isSaving: Boolean) {
        val buttonText = when {
            presenter.state == GalteLorState.ADD -> resources.getString(R.string.events_new_tickets_next)
            // The save-changes label appears only in EDIT and only after a ticket was registered;
            // onViewCreated passes false, so editing starts with the Next label.
            presenter.state == GalteLorState.EDIT && isSaving -> resources.getString(R.string.events_new_edit_save_change)
            else -> resources.getString(R.string.events_new_tickets_next)
        }

        binding.next.text = buttonText
    }

    private fun populateFromRequest() {
        communicator?.also { host ->
            val request = host.eventRequest
            // A missing request is treated as a BASIC event with no tickets.
            val tickets = request?.ticketTypes ?: ArrayList()
            val eventType = request?.type ?: EventType.BASIC

            populateTicketRows(eventType, tickets, request?.isFeeAbsorbed)
            restoreFeeAbsorb(eventType, request)
            restoreMaxTicketsLimit(request)
        }
    }

    /**
     * Next depends on four inputs: whether any row is open, whether any ticket is saved, and the
     * limit switch and its text, judged by the presenter.
     */
    private fun computeNextEnabled(): Boolean = presenter.canEnableLimitPurchase(
        isAnyTicketInEdit = hasAnyTicketSelected(),
        areThereAnyTicketsAdded = selectedTickets.size > 0,
        isLimitPurchaseSwitchOn = binding.limitPurchaseRow.switchValue,
        limitPurchaseInputValue = binding.limitPurchaseInput.getText()
    )

    private fun onLimitSwitchClick(view: View) {
        presenter.onLimitToggled(binding.limitPurchaseRow.switchValue)
        updateNextButton()
    }

    private fun onUnlimitedBannerClick(view: View) {
        presenter.onBannerClick()
    }

    private fun onSwitchToUnlimitedCaptionClick(view: View) {
        presenter.onUpgradeClick()
    }

    override fun showSwitchSuggestion() {
        binding.switchToUnlimitedCaption.show()
        binding.switchToUnlimitedCaption.setOnClickListenerSafe(::onSwitchToUnlimitedCaptionClick)
    }

    override fun showUnlimitedPurchaseDialog() {
        binding.limitPurchaseRow.show()
        binding.limitPurchaseRow.setOnClickListenerSafe(::onLimitSwitchClick)

        // Each edit re-evaluates Next and shows the zero-limit error whenever the presenter
        // rejects the text as not positive.
        binding.limitPurchaseInput.setTextListeners(
            afterTextChange = { text ->
                updateNextButton()

                if (presenter.isPositiveLimit(text)) {
                    binding.limitPurchaseInput.clearError()
                } else {
                    binding.limitPurchaseInput.setError(resources.getString(R.string.events_new_tickets_limit_error_zero))
                }
            }
        )
    }

    override fun closeScreen() {
        communicator?.advanceStep()
    }

    override fun navigateToUpgrade() {
        // The dialog result goes to the presenter; takeUntil(destroyed) and the disposables ensure
        // no callback reaches a destroyed fragment.
        val dialogOptionObservable = DialogManager.showTitledOkCancelDialog(context,
            getString(R.string.events_new_tickets_switch_title),
            getString(R.string.events_new_tickets_switch_message, getFormattedFee()),
            getString(R.string.events_new_tickets_switch_confirm),
            getString(R.string.events_new_tickets_switch_cancel))

        val disposable = dialogOptionObservable.applySchedulers()
            .takeUntil(destroyed)
            .subscribe(presenter::onSwitchDialogOption, ::manageGenericError)
        disposable.addTo(disposables)
    }

    override fun hideLimitInput() {
        binding.limitPurchaseInput.hide()
    }

    override fun showBanner() {
        binding.switchToUnlimitedBanner.show()
        binding.switchToUnlimitedBanner.setOnClickListenerSafe(::onUnlimitedBannerClick)
    }

    override fun resetTickets() {
        val host = communicator
        val request = host?.eventRequest
        request?.also {
            // Replaces the host's request with a copy typed UNLIMITED instead of changing it in
            // place.
            host?.eventRequest = it.copy(type = EventType.UNLIMITED)
        }
    }

    override fun resetAddedTickets() {
        binding.addTicket.show()
        communicator?.refreshStep()
        // Existing rows keep their ticket data but switch to UNLIMITED, so their errors, fee info
        // and save buttons are recomputed.
        binding.container.children.filterIsInstance<TicketRowView>().forEach {
            it.type = EventType.UNLIMITED
            it.clearErrors()
            it.refreshFeeInfo()
            it.refreshSaveButton()
        }
    }

    override fun clearSwitchState() {
        binding.switchToUnlimitedCaption.hide()
    }

    override fun showLimitInput() {
        binding.limitPurchaseInput.show()
    }

    override fun hideBanner() {
        binding.switchToUnlimitedBanner.hide()
    }

    override fun saveTickets() {
        // Writes the saved tickets, fee flag and per-person limit into the host's request, then
        // sets that request on the host again.
        communicator?.also { host ->
            host.eventRequest?.also { request ->
                request.ticketTypes = selectedTickets
                request.isFeeAbsorbed = binding.absorbFee.switchValue
                applyMaxTicketsLimit(request)
                communicator?.eventRequest = request
            }
        }
    }

    override val screenName: String
        get() = when (presenter.state) {
        GalteLorState.ADD -> "events_new_tickets_screen"
        GalteLorState.EDIT -> "events_new_edit_tickets_screen"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if the activity does not implement GalteLorHost. Every use is null-safe,
        // so the screen then builds no ticket rows.
        communicator = context as? GalteLorHost
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The host is cleared with the view and read again in onViewCreated, so row callbacks do
        // not reach it while no view exists.
        communicator = null
    }

    /**
     * Order matters: state first (rows and labels read it), then the default row, then restored
     * rows, then the hierarchy listener, and presenter observation last.
     */
    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        communicator = context as? GalteLorHost
        initState()
        updateNextButtonText(false)
        setupViews()
        populateFromRequest()
        setupHierarchyListener()
        presenter.observeUnlimitedPurchaseLimit()
    }

    companion object {
        fun create() = EventAddTicketsFragment()
    }
}
