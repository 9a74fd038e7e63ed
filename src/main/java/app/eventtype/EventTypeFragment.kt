/*
 * Shows the event-type step of event creation, where the user picks a monetized (UNLIMITED) or not
 * monetized (BASIC) event, and writes that choice back into the host's shared event request. The
 * host activity supplies settings, currency, state and the request itself through
 * containerCommunicator, which onAttach must set before onViewCreated reads it. Cell selections
 * and the Next click go to EventTypePresenter. The presenter enables Next and applies the creation
 * gate, then calls back into saveEventRequest and goBackToContainer, so the request is updated
 * before the host advances.
 */
package app.eventtype

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.viewBinding
import app.rx.addTo
import app.viewutil.show
import app.viewutil.throttledClicks
import com.melletix.R
import com.melletix.data.model.event.EventType
import com.melletix.databinding.FragmentEventTypeBinding
import com.melletix.utils.CurrencyFormatter
import galtelor.GalteLorHost

class EventTypeFragment : CachedViewFragment<EventTypePresenter>(R.layout.fragment_event_type), EventTypePresenter.EventTypeView {

    companion object Factory {
        fun newInstance(): EventTypeFragment = EventTypeFragment()
    }

    private val binding: FragmentEventTypeBinding by viewBinding(FragmentEventTypeBinding::bind)
    override val screenName: String = "events_new_type_screen"

    /**
     * Created with this fragment as its view, so the presenter's view callbacks arrive at the
     * overrides below.
     */
    override var presenter = EventTypePresenter.create(this)

    private lateinit var containerCommunicator: GalteLorHost

    private fun bindListeners() {
        with(binding) {
            val groups = listOf(monetizedEventCell, notMonetizedEventCell)
            // Both cells get the same group list. Picking either one makes the presenter enable
            // Next, and nothing else here calls enableNextButton.
            monetizedEventCell.setExclusiveGroup(groups) {
                presenter.onPremiumSelected()
            }
            notMonetizedEventCell.setExclusiveGroup(groups) {
                presenter.onFreeSelected()
            }
            next.throttledClicks().subscribe(
                { presenter.onNextClicked() },
                ::manageGenericError
            ).addTo(disposables)
        }
    }

    private fun bindPriceDescriptions() {
        // Each read of settings uses !!, so a null settings object throws here, before
        // applyEventSettings ever receives it.
        val feePercentage = "${containerCommunicator.settings!!.unlimitedFeePercentage}%"

        val basicTicketsLimit = containerCommunicator.settings!!.basicMaxTicketPrice

        // The basic ticket price cap is formatted in the host's currency for the free-event
        // description.
        val priceLimitString = CurrencyFormatter.formatCurrencyMinor(
            basicTicketsLimit,
            containerCommunicator.currency
        )

        with(binding) {
            monetizedEventCell.setDescription(
                getString(R.string.events_new_type_premium_description, feePercentage)
            )
            notMonetizedEventCell.setDescription(
                getString(
                    R.string.events_new_type_free_description,
                    containerCommunicator.settings!!.basicMaxTicketsAvailable,
                    priceLimitString
                )
            )
        }
    }

    private fun bindSelectedType() {
        // Restores an earlier choice when the user returns to this step. Only UNLIMITED and BASIC
        // check a cell; any other type, or a null request or type, leaves both cells unchecked.
        containerCommunicator.eventRequest?.type?.let { type ->
            when (type) {
                EventType.UNLIMITED -> binding.monetizedEventCell.setChecked(true)
                EventType.BASIC -> binding.notMonetizedEventCell.setChecked(true)
                else -> Unit
            }
        }
    }

    override fun saveEventRequest() {
        // With no event request on the host nothing is saved. Otherwise only the monetized cell's
        // checked state decides the type, so an unchecked monetized cell saves BASIC.
        containerCommunicator.eventRequest?.let { currentEvent ->
            val isMonetizedSelected = binding.monetizedEventCell.isChecked()
            val updatedEvent = presenter.updateEventType(isMonetizedSelected, currentEvent)
            containerCommunicator.eventRequest = updatedEvent
        }
    }

    override fun shouldLockSelection() {
        // Only the free cell is disabled, so the monetized option stays selectable while the basic
        // limit is reached.
        binding.notMonetizedEventCell.isEnabled = false
    }

    override fun hideLimitBanner() {
        binding.limitAlert.hide()
    }

    override fun goBackToContainer() {
        containerCommunicator.advanceStep()
    }

    override fun enableNextButton() {
        binding.next.isEnabled = true
    }

    override fun showBasicLimitBanner(limit: Int) {
        // The banner title is the resource string formatted with the limit count taken from the
        // creation gate.
        binding.limitAlert.setTitle(
            String.format(
                getString(R.string.events_new_limit_basic_banner),
                limit
            )
        )
        binding.limitAlert.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement GalteLorHost. Otherwise containerCommunicator stays
        // uninitialized and its first read in onViewCreated throws.
        if (context is GalteLorHost) {
            containerCommunicator = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // applyEventSettings runs last, so it can disable the free cell after listeners are bound
        // and the saved selection is restored.
        bindListeners()
        bindPriceDescriptions()
        bindSelectedType()
        presenter.applyEventSettings(
            containerCommunicator.settings,
            containerCommunicator.state
        )
    }
}
