/*
 * Shows feed entries in a RecyclerView and turns like taps and link taps into presenter calls.
 * Adapter callbacks push like toggles into a subject that lets through at most one toggle per 200
 * ms. toggleLike remembers the tapped view and asks the presenter to like or unlike the entry. The
 * presenter reports back through the FeedEntryView methods, which update only that remembered
 * view. Links matching the current feed shake the list, while other links go to the presenter, and
 * navigateTo hands routes to the router built at construction.
 */
package com.melletix.presentation.home.tab.feed

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed2.FeedAdapter
import app.feed2.FeedEntryPresenter
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.data.model.feed.BaseFeedElem
import com.melletix.data.model.public_profile.PublicProfile
import com.melletix.utils.DeepLinkRouter
import com.melletix.view.FeedElemView
import contacts2.InviteView
import app.extensions.findActivity
import android.text.Html.fromHtml
import app.navigation.AppNavigator
import app.typed.Typed
import widgets.VerticalSpaceDecoration
import java.util.concurrent.TimeUnit
import io.reactivex.rxkotlin.addTo

class FeedView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet
) : RecyclerView(context, attrs), FeedEntryPresenter.FeedEntryView {

  var onErrorAction: ((Throwable) -> Unit)? = null
  var suggestedFriendsViewListener: InviteView.InviteViewListener? = null

  private val presenter = FeedEntryPresenter.create(this)
  /**
   * Carries the tapped view and whether the entry should now be liked.
   */
  private val elementSelectedSubject = io.reactivex.subjects.PublishSubject.create<Pair<FeedElemView, Boolean>>()

  override val disposables = io.reactivex.disposables.CompositeDisposable()
  private var lastSelectedElemView: FeedElemView? = null
  private var brazeController: DeepLinkRouter? = DeepLinkRouter.factory.create(
      findActivity() ?: context,
      AppNavigator.getInstance()
  )
  var currentScope: String? = null
  var currentFeedID: String? = null

  /**
   * throttleFirst passes the first toggle in each 200 ms window and drops the rest, so rapid
   * repeated taps send one request.
   */
  init {
    // Like toggles pass through a 200 ms time window before reaching the presenter
    (
        elementSelectedSubject
            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(
                { toggleLike(it) }
            ) { err -> onErrorAction?.invoke(err) }
    ).addTo(disposables)

    addItemDecoration(
        VerticalSpaceDecoration(
            resources.getDimension(R.dimen.spacing_3x_small).toInt()
        )
    )
  }

  /**
   * Returns without a request when the entry, its likeable flag or its id is null, or when the
   * entry is not likeable. Storing the view lets the loading, result and error callbacks below act
   * on it.
   */
  private fun toggleLike(toggle: Pair<FeedElemView, Boolean>) {
    val entry = toggle.first.feedElem ?: return
    val isLikeable = entry.isLikeable ?: return
    if (!isLikeable) return

    lastSelectedElemView = toggle.first

    val isLiked = toggle.second
    val entryId = entry.id ?: return

    if (isLiked) {
      presenter.likeEntry(entryId)
    } else {
      presenter.unlikeEntry(entryId)
    }
  }

  fun refreshAdapter() {
    if (adapter is FeedAdapter) {
      (adapter as FeedAdapter).removeSuggestedFriends()
    }
  }

  private fun routeDeepLink(url: String, name: String) {
    if (isCurrentFeedLink(url)) {
      ViewAnimations.gentleShake(this)
    } else {
      presenter.routeDeepLink(url, name)
    }
  }

  private fun isCurrentFeedLink(deepLink: String): Boolean {
    // With no current feed id nothing matches, so every link is routed.
    return currentFeedID?.let { deepLink.startsWith(it) } ?: false
  }

  /**
   * clear also disposes the throttled toggle subscription made in init, which is not created
   * again, so later like taps no longer reach the presenter.
   */
  fun disposeSubscriptions() {
    disposables.clear()
  }

  /**
   * Passing false to swapAdapter keeps the existing item views for reuse by the new adapter
   * instead of recycling them.
   */
  fun setFeedElements(
    elements: List<Typed>,
    onAvatarTapped: ((avatarView: View, profileId: String) -> Unit)?,
    onFavoriteTapped: ((profile: PublicProfile?) -> Unit)?,
    onUnFavoriteTapped: ((profile: PublicProfile?) -> Unit)?,
    ambassadorAction: () -> Unit
  ) = super.swapAdapter(ambassador.FeedAdapter(
      elements,
      { elementSelectedSubject.onNext(it) },
      { deepLink, text -> routeDeepLink(deepLink, text) },
      { deepLink -> routeDeepLink(deepLink, "") },
      onAvatarTapped,
      onFavoriteTapped,
      onUnFavoriteTapped,
      ambassadorAction
  ), false)

  /**
   * Uses the same like and link wiring as setFeedElements. Links that carry an entity go to the
   * presenter's handleDeepLink, and getNextBrazeElem supplies nothing by default.
   */
  fun setBaseFeedElements(
    feedElem: List<BaseFeedElem>,
    getNextBrazeElem: () -> BaseFeedElem? = { null }
  ) = super.swapAdapter(
      FeedAdapter(
          feedElem,
          { elementSelectedSubject.onNext(it) },
          { deepLink, text -> routeDeepLink(deepLink, text) },
          { deepLink -> routeDeepLink(deepLink, "") },
          { deepLink, _, entity ->
            presenter.handleDeepLink(deepLink, entity)
          },
          suggestedFriendsViewListener,
          getNextBrazeElem
      ), false
  )

  override fun navigateTo(deepLink: String) {
    brazeController?.handleRoute(deepLink)
  }

  override fun onUnliked() {
    announceForAccessibility(fromHtml("You unliked a feed entry"))
    lastSelectedElemView?.unlike()
  }

  /**
   * Interactions are enabled again here and disabled in showLoading, so the remembered view cannot
   * be toggled while a request runs.
   */
  override fun hideLoading() {
    lastSelectedElemView?.enableInteractions()
  }

  override fun showLoading() {
    lastSelectedElemView?.disableInteractions()
  }

  override fun onPaymentLiked() {
    announceForAccessibility(fromHtml("You liked a feed entry"))
    lastSelectedElemView?.like()
  }

  override fun onError(error: Throwable) {
    onErrorAction?.invoke(error)
    announceForAccessibility(resources.getString(R.string.error))
  }

  /**
   * Undoes the optimistic like state on the remembered view.
   */
  override fun showError() {
    lastSelectedElemView?.revertLikeState()
  }


}
