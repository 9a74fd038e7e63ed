/*
 * Shows the user's event tickets as a paged list with pull-to-refresh, title sections and a FAQ
 * icon. The presenter drives it: refresh and loadMore start loads, and the presenter answers
 * through showLoading, hideLoading and showRows, or through showFaqLink after loadFaqSetting. More
 * pages are requested whenever the adapter's position flow emits. Tapping a ticket card opens that
 * event's QR tickets.
 */
package com.melletix.presentation.events_v2.mytickets

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentMyTicketsBinding
import app.extensions.viewBinding
import app.rx.addTo
import app.secureweb.SecureWebParams
import events.EventsPresenter
import app.ui.util.setOnClickListenerSafe
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.utils.ViewUtils
import app.home.cells.SpacerDelegate
import app.home.cells.TicketCardAdapter
import app.home.cells.TitleDelegate

internal class MyTicketsFragment :
    CachedViewFragment<EventsPresenter>(R.layout.fragment_my_tickets),
    EventsPresenter.EventsView, SwipeRefreshLayout.OnRefreshListener {
  override val presenter = EventsPresenter.create(this)
  private val binding by viewBinding(FragmentMyTicketsBinding::bind)
  override val screenName: String = "events_tickets_tab"
  /**
   * Title rows forward section expansion to the presenter; ticket card taps use only the event id
   * and ignore the second callback value.
   */
  private val listAdapter = PagingDelegateAdapter(
      TitleDelegate(this.presenter::onSectionExpanded),
      TicketCardAdapter { eventId, _ -> this.openEventTickets(eventId) },
      SpacerDelegate()
  )

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    this.setupNavBar()
    this.setupSwipeRefresh()
    this.setupRecyclerView()
    this.observePages()
    // The first load goes through the same onRefresh path as a pull, after the list and paging are
    // wired.
    this.onRefresh()
  }

  private fun setupNavBar() {
    with(binding.navbar) {
      showBackButton()
      val faqClick = View.OnClickListener { onFaqClick(it) }
      addRightIcon(R.drawable.ic_faq_br).setOnClickListenerSafe(faqClick)
    }
  }

  private fun onFaqClick(view: View) {
    this.presenter.loadFaqSetting()
  }

  private fun setupSwipeRefresh() {
    with(binding.swipeRefresh) {
      setOnRefreshListener(this@MyTicketsFragment)
      ViewUtils.styleSwipeRefresh(this)
    }
  }

  private fun setupRecyclerView() {
    with(binding.list) {
      layoutManager = LinearLayoutManager(baseActivity)
      adapter = listAdapter
      setHasFixedSize(true)
    }
  }

  private fun observePages() {
    // Each emission asks for another page; errors go to manageGenericError, and the subscription
    // is released with disposables.
    listAdapter.positionFlow.subscribe({ presenter.loadMore() }, ::manageGenericError)
        .addTo(disposables)
  }

  override fun showFaqLink(url: String?) {
    this.logoutManager.openSecureWeb(
        this.baseActivity, secureWebParams = SecureWebParams("", WebViewInfo(url)))
  }

  override fun showLoading() {
    // The pull spinner doubles as the loading indicator, so it shows whenever the presenter
    // reports loading, not only after a pull.
    binding.swipeRefresh.isRefreshing = true
  }

  override fun hideLoading() {
    binding.swipeRefresh.isRefreshing = false
  }

  override fun showRows(rows: List<ListItem>) {
    listAdapter.submitItems(rows)
  }

  override fun onRefresh() {
    presenter.refresh()
  }

  private fun openEventTickets(eventId: String) {
    logoutManager.openTicketsQr(baseActivity, eventId)
  }
}
