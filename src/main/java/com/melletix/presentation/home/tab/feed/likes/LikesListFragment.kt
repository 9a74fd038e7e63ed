package com.melletix.presentation.home.tab.feed.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.feed.LikeUser
import com.melletix.utils.ViewUtils
import app.feed.likes.LikesAdapter
import app.feed.likes.LikesPresenter
import app.navigation.ActivityResultBundle
import app.rx.addTo

class LikesListFragment : CachedViewFragment<LikesPresenter>(),
    LikesPresenter.LikesView,
    SwipeRefreshLayout.OnRefreshListener {

    override val presenter = LikesPresenter.create(this)
    private var feeEntryId: String? = null
    private var screenTag: String? = null

    private val toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
    private val swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        bindActivity()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_likes_list, container, false)
    }

    fun setupViews() {
        initToolbar(toolbar, getString(R.string.app_feed_like_title), true)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.setHasFixedSize(true)
        swipeRefreshLayout.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(swipeRefreshLayout)
        // Likes load only when the host intent carries extras; otherwise feeEntryId stays null and
        // refresh also passes null.
        activity?.intent?.extras?.let { bundle ->
            feeEntryId = bundle.getString("arg.fee_entry.id")
            presenter.loadLikes(feeEntryId)
        }
    }

    override fun showLikes(list: List<LikeUser>) {
        // A null list leaves the current adapter and rows in place.
        list?.let {
            // A new adapter is built for each result; taps on users with a null or empty id do
            // nothing.
            val adapter = LikesAdapter(it) { userId ->
                if (userId?.isNotEmpty() == true) {
                    logoutManager.openPublicProfileById(baseActivity, userId)
                }
            }
            recyclerView.swapAdapter(adapter, false)
        }
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override val screenName: String?
        get() = screenTag

    private fun bindActivity() {
        // Close the screen with the result of any of these requests
        observeActivityResultForCodes(10205, 10204, 12222)
            .subscribe({ finishWithResult(it) }, { showFatalError(it) })
            .addTo(disposables)
    }

    private fun finishWithResult(bundle: ActivityResultBundle) {
        // The result is set before finish so the caller receives the data from whichever of the
        // three requests returned.
        baseActivity.setResult(bundle.resultCode, bundle.data)
        baseActivity.finish()
        // Zero animation ids close the screen without a transition.
        baseActivity.overridePendingTransition(0, 0)
    }

    override fun onRefresh() {
        // Reloads with the id read once in setupViews, so pulling to refresh never re-reads the
        // intent.
        presenter.loadLikes(feeEntryId)
    }
}
