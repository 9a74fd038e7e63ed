/*
 * Shows ticket sales for one event. onViewCreated takes the Event from the host activity's intent
 * and hands it to the presenter, which answers through the view callbacks below. Those callbacks
 * fill the ticket rows, the revenue and ticket-count summary, the validated-tickets row and the
 * loading indicator. Tapping the validated row asks the presenter for the validated contacts, and
 * the result comes back through showContactsDialog.
 */
package com.melletix.presentation.events_v2.sales

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import event.sales.EventSalesPresenter
import event.sales.EventTicketSalesRowInfo
import event.sales.TicketSalesAdapter as EventTicketSalesAdapter
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.databinding.FragmentEventSalesBinding
import app.soltetec.SolteTecParams
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.ui.util.resolveThemeAttribute
import app.ui.util.setOnClickListenerSafe

class EventSalesFragment :
    CachedViewFragment<EventSalesPresenter>(R.layout.fragment_event_sales),
    EventSalesPresenter.EventSalesView {

    override val presenter = EventSalesPresenter.create(this)
    private val binding by viewBinding(FragmentEventSalesBinding::bind)

    /**
     * Re-read and cast on every access, so it works only after setupRecyclerView has set an
     * EventTicketSalesAdapter on the list.
     */
    private val ticketsAdapter
        get() = binding.tickets.adapter as EventTicketSalesAdapter

    private fun handleArguments(arguments: Bundle) {
        // A missing extra gives null, which is passed on to the presenter unchanged.
        val event = arguments.getParcelable<Event>("arg.event")
        presenter.loadEvent(event)
    }

    private fun setupRecyclerView() {
        with(binding.tickets) {
            layoutManager = LinearLayoutManager(baseActivity)
            adapter = EventTicketSalesAdapter()
        }
    }

    override fun showTicketRows(ticketsRows: List<EventTicketSalesRowInfo>) {
        ticketsAdapter.setDataset(ticketsRows)
    }

    override fun showTotalRevenue(totalRevenueFormatted: String) {
        binding.ticketsSummariser.setSum(totalRevenueFormatted)
    }

    override fun showTicketCounts(sold: Int, available: Int) {
        // Fills the format string with sold, then available, in that order.
        val text = resources.getString(
            R.string.events_details_sales_total_tickets, sold, available
        )
        binding.ticketsSummariser.setCaption(text)
    }

    /**
     * For validated 3 and total 10 the row reads the label, a space and 3/10, and only the four
     * characters of 3/10 get the theme colour.
     */
    override fun showValidatedCounts(validated: Int, total: Int) {
        val green = baseActivity.resolveThemeAttribute(R.attr.normal_text_color)
        val label = getString(R.string.events_details_sales_tickets_total_validated)
        val value = "$validated/$total"
        val fullText = "$label $value"

        val spannable = SpannableString(fullText)
        val valueStart = fullText.indexOf(value)

        spannable.setSpan(
            ForegroundColorSpan(green),
            valueStart,
            valueStart + value.length,
            0
        )
        binding.totalValidatedRow.setTitleText(spannable)
        // The listener is set again on each call, so the row becomes tappable only once the counts
        // have been shown.
        binding.totalValidatedRow.setOnClickListenerSafe {
            presenter.loadValidatedContacts()
        }
    }

    override fun showContactsDialog(params: SolteTecParams) {
        logoutManager.openSolteTec(baseActivity, params)
    }

    override fun showLoading() {
        binding.loading.show()
    }

    override fun hideLoading() {
        binding.loading.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.navbar.setup()

        // Runs only when the intent has extras; otherwise the presenter is never given an event.
        baseActivity.intent.extras?.let(::handleArguments)

        setupRecyclerView()
    }
}
