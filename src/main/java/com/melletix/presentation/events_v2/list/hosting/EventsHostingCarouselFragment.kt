/*
 * Shows a swipeable set of illustrated slides about hosting events, with a page indicator, a FAQ
 * icon and a create button. Once the view exists, it asks the presenter for slides, and the
 * presenter answers through setSlides. The FAQ icon works the same way: it asks the presenter,
 * which answers through openFaq with the address to open. The create button only closes the host
 * activity with an OK result, leaving the next step to whoever launched it.
 */
package com.melletix.presentation.events_v2.list.hosting

import android.app.Activity
import android.os.Bundle
import android.view.View
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.base.CachedViewMvpFragment
import com.melletix.R
import com.melletix.databinding.FragmentEventsHostingCarouselBinding
import app.extensions.viewBinding
import app.events.hosting.EventsHostingPresenter
import app.secureweb.SecureWebParams
import app.ui.util.setOnClickListenerSafe
import com.melletix.data.model.credit_cards.WebViewInfo
import app.home.cells.InformationIllustrationAdapter

internal class EventsHostingCarouselFragment :
    CachedViewMvpFragment<EventsHostingPresenter>(R.layout.fragment_events_hosting_carousel),
    EventsHostingPresenter.View {
  override val presenter = EventsHostingPresenter.create(this)
  private val binding by viewBinding(FragmentEventsHostingCarouselBinding::bind)
  override val screenName: String = "events_hosting_carrousel_screen"
  private val pagerAdapter = DelegatingAdapter(InformationIllustrationAdapter())

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    this.setupNavBar()
    this.setupCreateButton()
    // Called after the nav bar and button are wired, so they are ready before any slides arrive.
    this.presenter.showSlides()
  }

  private fun setupCreateButton() {
    val onCreateButtonClick = View.OnClickListener { this.onCreateButtonClick(it) }
    this.binding.createEvent.setOnClickListenerSafe(onCreateButtonClick)
  }

  private fun onCreateButtonClick(view: View) {
    this.baseActivity.setResult(Activity.RESULT_OK)
    this.baseActivity.finish()
  }

  private fun setupNavBar() {
    with(binding.navbar) {
      addLeftCloseButton()
      val faqClick = View.OnClickListener { onFaqClick(it) }
      addRightIcon(R.drawable.ic_faq_br).setOnClickListenerSafe(faqClick)
    }
  }

  private fun onFaqClick(view: View) {
    this.presenter.observeFaq()
  }

  public override fun openFaq(url: String?) {
    this.logoutManager.openSecureWeb(
        this.baseActivity, secureWebParams = SecureWebParams("", WebViewInfo(url)))
  }

  override fun setSlides(pages: List<ListItem>) {
    with(binding) {
      // The adapter is attached before setupWithPager, so the indicator binds to a pager that
      // already has its adapter; the items are submitted last.
      carousel.adapter = this@EventsHostingCarouselFragment.pagerAdapter
      pagination.setupWithPager(carousel)
    }
    pagerAdapter.submitItems(pages)
  }
}
