/*
 * Shows an event's ticket QR codes in a paged carousel with a pagination indicator, above a list
 * of detail rows and an event header. onViewCreated attaches both adapters first. It then reads
 * the event id and optional Event from the host activity's intent and starts the presenter, which
 * pushes results back through the view callbacks. Row clicks and the details title's action are
 * forwarded to the presenter, while navigation, map and clipboard requests arrive through
 * openEventDetail, openMap and showContactInfo.
 */
package com.melletix.presentation.events_v2.tickets_qr

import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.MarginPageTransformer
import app.base.CachedViewFragment
import app.home.cells.CaptionRowAdapter
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.databinding.FragmentTicketsQrBinding
import app.extensions.copyToClipboard
import app.extensions.hide
import app.extensions.viewBinding
import app.tickets.EventTicketsPresenter
import app.tickets.TicketQrAdapter
import app.ui.util.ImageLoader
import app.extensions.show as makeVisible

class TicketsQrFragment :
    CachedViewFragment<EventTicketsPresenter>(R.layout.fragment_tickets_qr),
    EventTicketsPresenter.EventTicketsView {

    override val presenter = EventTicketsPresenter.create(this)
    private val binding by viewBinding(FragmentTicketsQrBinding::bind)
    /**
     * Both adapters are fields built once per fragment instance and are attached to views only in
     * the setup methods.
     */
    private val ticketPagerAdapter = DelegatingAdapter(TicketQrAdapter())
    /**
     * A tapped detail row is reported to the presenter by its listId.
     */
    private val ticketDetailsAdapter = DelegatingAdapter(
        CaptionRowAdapter { presenter.onListItemClick(it.listId) }
    )

    private fun loadArguments() {
        baseActivity.intent.extras?.let {
            // A missing id becomes an empty string. The event is cast with as?, so an absent or
            // non-Event value takes the id-only initEvent path instead of initTickets.
            val eventId = it.getString("arg.event.id").orEmpty()
            val event = it.getParcelable<Parcelable>("arg.event") as? Event
            if (event != null) {
                presenter.initTickets(eventId, event)
            } else {
                presenter.initEvent(eventId)
            }
        }
    }

    private fun setupCarousel() {
        with(binding.carousel) {
            adapter = ticketPagerAdapter
            // Keeps two pages on each side of the current one built, and the transformer spaces
            // pages by spacing_1x.
            offscreenPageLimit = 2
            setPageTransformer(
                MarginPageTransformer(resources.getDimensionPixelSize(R.dimen.spacing_1x))
            )
        }
        binding.carouselPagination.setupWithPager(binding.carousel)
    }

    private fun setupDetailsList() {
        with(binding.ticketDetails) {
            adapter = ticketDetailsAdapter
            layoutManager = LinearLayoutManager(baseActivity)
        }
    }

    private fun setupActionListener() {
        binding.ticketDetailsTitle.setActionTextClick {
            presenter.onSeeEventClick()
        }
    }

    override fun setTicketsQRs(tickets: List<ListItem>) {
        ticketPagerAdapter.submitItems(tickets)
        binding.carousel.requestTransform()
        // The indicator hides only for exactly one ticket; an empty list takes the else branch and
        // stays visible.
        if (tickets.size == 1) {
            binding.carouselPagination.hide()
        } else {
            binding.carouselPagination.makeVisible()
        }
    }

    override fun showEventQrs(ticketsDetails: List<ListItem>) {
        ticketDetailsAdapter.submitItems(ticketsDetails)
    }

    override fun showContactInfo(contactInfo: String?) {
        // A null value is ignored; otherwise the text is copied to the clipboard through the host
        // activity.
        contactInfo?.let {
            baseActivity.copyToClipboard(it)
        }
    }

    override fun showEventHeader(event: Event) {
        setEventTitle(event)
        if (!event.imageUrl.isNullOrBlank()) {
            ImageLoader.loadUrlWithOptions(binding.eventImage, event.imageUrl)
        }
    }

    override fun showLoading() {
        binding.loadingLayout.makeVisible()
    }

    override fun hideLoading() {
        binding.loadingLayout.hide()
    }

    override fun openEventDetail(event: Event) {
        // An event without an id opens nothing; the version travels with the id.
        event.id?.let {
            logoutManager.openEvent(baseActivity, it, event.version)
        }
    }

    override fun openMap(addressLine: String?) {
        addressLine?.let {
            logoutManager.openMapAddress(baseActivity, addressLine)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.navbar.setup(R.color.verse_white)

        setupCarousel()
        setupDetailsList()
        loadArguments()
        setupActionListener()
    }

    private fun setEventTitle(it: Event) {
        val title = it.name
        binding.navbar.title = title
    }
}
