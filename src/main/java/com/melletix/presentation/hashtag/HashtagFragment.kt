/*
 * Shows the paged feed for one hashtag. The hashtag is read from the activity's intent when the
 * view is created. After the activity is created, the feed, paginator and empty-state view are set
 * up, and the presenter is started with the hashtag and the tracker's page stream. The presenter
 * answers through showLoading, showFeed, showEmpty and showError. Activity results for three
 * request codes are passed back to this screen's caller, which then closes.
 */
package com.melletix.presentation.hashtag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.feed.FeedElem
import com.melletix.presentation.home.tab.feed.FeedView
import com.melletix.utils.ViewUtils
import com.melletix.view.StatusView
import app.extensions.hide
import app.extensions.show
import app.feed2.FeedAdapter
import hashtag.HashtagFeedPresenter
import app.navigation.ActivityResultBundle
import app.paging.PageTracker
import app.res.ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers

class HashtagFragment : CachedViewFragment<HashtagFeedPresenter>(),
  HashtagFeedPresenter.HashtagFeedView,
  SwipeRefreshLayout.OnRefreshListener {

  override val presenter = HashtagFeedPresenter.create(this)
  override val screenName: String = "hastag"

  private var hashtag: String? = null
  private lateinit var paginator: PageTracker

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    setupViews()
    observeResults()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Reading here, before onActivityCreated, makes hashtag available when setupViews runs.
    val bundle = activity?.intent?.extras
    readHashtagArgument(bundle)
    return inflater.inflate(R.layout.fragment_hashtag, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    (findCachedView(ViewIds.feed_view) as FeedView?)?.disposeSubscriptions()
    // The feed view's subscriptions are disposed first, because that lookup still goes through the
    // cache being cleared here.
    clearViewCache()
  }

  // Looks a view up once and keeps it until the view is destroyed
  fun findCachedView(id: Int): View? {
    var cached = viewCache[id]
    if (cached == null) {
      cached = view?.findViewById<View>(id) ?: return null
      viewCache[id] = cached
    }
    return cached
  }

  override fun clearViewCache() {
    viewCache.clear()
  }

  override fun onRefresh() {
    // Presenter paging is reset before the tracker is set back to page 0.
    presenter.resetPaging()
    paginator.setPage(0)
  }

  override fun showError(e: Throwable) {
    showFatalError(e)
  }

  override fun showLoading() {
    (findCachedView(ViewIds.swipe_refresh) as SwipeRefreshLayout).isRefreshing = true
  }

  override fun hideLoading() {
    (findCachedView(ViewIds.swipe_refresh) as SwipeRefreshLayout).isRefreshing = false
  }

  override fun showEmpty() {
    (findCachedView(ViewIds.feed_view) as FeedView).hide()
    (findCachedView(ViewIds.status) as StatusView).show()
  }

  override fun showFeed(arrayList: ArrayList<FeedElem>) {
    (findCachedView(ViewIds.feed_view) as FeedView).show()
    (findCachedView(ViewIds.status) as StatusView).hide()
    (findCachedView(ViewIds.feed_view) as FeedView).setBaseFeedElements(arrayList)
  }

  /**
   * Pages are delivered on the main thread, with errors held until queued pages are sent. Each
   * page turns the refresh spinner on before the presenter receives it.
   */
  private fun observePages() = paginator.pageFlowable(destroyed)
      .observeOn(AndroidSchedulers.mainThread(), true)
      .doOnNext { showLoading() }

  private fun setupViews() {
    // setupFeed must run first: it creates the lateinit paginator that observePages reads.
    setupFeed()
    setupStatusView()

    // Without a hashtag argument, the presenter is never started and the toolbar is not
    // initialised.
    hashtag?.let {
      val pageObservable = observePages()
      presenter.start(it, pageObservable)

      (findCachedView(ViewIds.feed_view) as FeedView).currentFeedID = it

      val toolbara = findCachedView(ViewIds.toolbar) as Toolbar
      initToolbar(toolbara, "#$it", true)
    }

    (findCachedView(ViewIds.swipe_refresh) as SwipeRefreshLayout).setOnRefreshListener(this)
    ViewUtils.styleSwipeRefresh(findCachedView(ViewIds.swipe_refresh) as SwipeRefreshLayout)
  }

  private fun observeResults() {
    // Any error in the result stream goes to showFatalError.
    observeActivityResultForCodes(10205, 10204, 12222).subscribe(
      { result -> forwardResult(result) },
      { e -> showFatalError(e) }
    )
  }

  private fun forwardResult(result: ActivityResultBundle) {
    baseActivity.setResult(result.resultCode, result.data)
    baseActivity.finish()
    // Passing 0 for both animations closes the activity with no transition animation.
    baseActivity.overridePendingTransition(0, 0)
  }

  private fun setupStatusView() {
    (findCachedView(ViewIds.status) as StatusView).setDetail(getString(R.string.app_err_hashtag_no_tx))
    (findCachedView(ViewIds.status) as StatusView).setIconRes(R.drawable.empty_feed)
  }

  private fun setupFeed() {
    (findCachedView(ViewIds.feed_view) as FeedView).onErrorAction = { e -> showFatalError(e) }
    (findCachedView(ViewIds.feed_view) as FeedView).setLayoutManager(LinearLayoutManager(baseActivity))
    (findCachedView(ViewIds.feed_view) as FeedView).currentScope = "HASHTAG"
    (findCachedView(ViewIds.feed_view) as FeedView).setHasFixedSize(true)
    createPaginator()

    // The adapter starts with no items and with callbacks that do nothing.
    val adapter = FeedAdapter(
        emptyList(), {}, { _, _ -> }, {}, { _, _, _ -> }
    )
    (findCachedView(ViewIds.feed_view) as FeedView).setAdapter(adapter)
  }

  private fun createPaginator() {
    // One row height in pixels, passed to PageTracker as its refresh offset.
    val refreshAdditionalOffset = resources.getDimensionPixelSize(R.dimen.row_height)
    paginator = PageTracker(refreshAdditionalOffset, findCachedView(ViewIds.feed_view) as FeedView)
  }

  private fun readHashtagArgument(bundle: Bundle?) {
    // With no extras, hashtag stays null.
    bundle?.apply {
      hashtag = getString("arg.hashtag")
    }
  }

  companion object
}
