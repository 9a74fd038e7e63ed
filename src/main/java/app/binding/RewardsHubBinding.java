/*
 * Gathers the rewards hub screen's views under a constraint-layout root: a scroll container with
 * swipe-to-refresh, a toolbar, a total-earned amount, and three lists (featured merchants, rewards
 * in progress, rewards merchants), each with a title. There are also error cards for two of the
 * lists and an empty-state card for the in-progress list. bind checks thirteen ids in sequence. It
 * either returns a binding whose fields are all non-null or throws for the first missing id.
 * getRoot hands back the root that was passed to bind.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.amount.AmountMedium;
import com.melletix.bluerocket.view.messages.CardEmptyState;
import com.melletix.bluerocket.view.messages.CardError;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.title.Title;

public final class RewardsHubBinding implements ViewBinding {
  /**
   * The view passed to bind, kept apart from the thirteen child fields and exposed only through
   * getRoot.
   */
  private final ConstraintLayout root;

  public final NestedScrollView container;

  public final RecyclerView featuredMerchants;

  public final Title featuredMerchantsTitle;

  public final RecyclerView rewardsInProgress;

  public final CardEmptyState rewardsInProgressEmptyState;

  public final CardError rewardsInProgressError;

  public final Title rewardsInProgressTitle;

  public final RecyclerView rewardsMerchants;

  public final CardError rewardsMerchantsError;

  public final Title rewardsMerchantsTitle;

  public final SwipeRefreshLayout swipeRefresh;

  public final NavBar2Level toolbar;

  public final AmountMedium totalEarned;

  private RewardsHubBinding(ConstraintLayout root, NestedScrollView container,
      RecyclerView featuredMerchants, Title featuredMerchantsTitle,
      RecyclerView rewardsInProgress, CardEmptyState rewardsInProgressEmptyState,
      CardError rewardsInProgressError, Title rewardsInProgressTitle,
      RecyclerView rewardsMerchants, CardError rewardsMerchantsError,
      Title rewardsMerchantsTitle, SwipeRefreshLayout swipeRefresh, NavBar2Level toolbar,
      AmountMedium totalEarned) {
    this.root = root;
    this.container = container;
    this.featuredMerchants = featuredMerchants;
    this.featuredMerchantsTitle = featuredMerchantsTitle;
    this.rewardsInProgress = rewardsInProgress;
    this.rewardsInProgressEmptyState = rewardsInProgressEmptyState;
    this.rewardsInProgressError = rewardsInProgressError;
    this.rewardsInProgressTitle = rewardsInProgressTitle;
    this.rewardsMerchants = rewardsMerchants;
    this.rewardsMerchantsError = rewardsMerchantsError;
    this.rewardsMerchantsTitle = rewardsMerchantsTitle;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.totalEarned = totalEarned;
  }

  /**
   * Every child is searched from rootView itself, so views nested inside container or swipeRefresh
   * are still found. The search does not depend on where in the tree each view sits.
   */
  public static RewardsHubBinding bind(View rootView) {
    int id;
    // Each null result breaks here with id left at the failed lookup. For example, if the layout
    // lacks rewards_inprogress_emptystate, the four earlier lookups succeed, the fifth sets id to
    // the empty-state id and breaks, and the remaining eight ids are never looked up.
    missingId: {
      id = R.id.container;
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.featured_merchants;
      RecyclerView featuredMerchants = ViewBindings.findChildViewById(rootView, id);
      if (featuredMerchants == null) {
        break missingId;
      }

      id = R.id.featured_merchants_title;
      Title featuredMerchantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredMerchantsTitle == null) {
        break missingId;
      }

      id = R.id.rewards_inprogress;
      RecyclerView rewardsInProgress = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInProgress == null) {
        break missingId;
      }

      id = R.id.rewards_inprogress_emptystate;
      CardEmptyState rewardsInProgressEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInProgressEmptyState == null) {
        break missingId;
      }

      id = R.id.rewards_inprogress_error;
      CardError rewardsInProgressError = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInProgressError == null) {
        break missingId;
      }

      id = R.id.rewards_inprogress_title;
      Title rewardsInProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInProgressTitle == null) {
        break missingId;
      }

      id = R.id.rewards_merchants;
      RecyclerView rewardsMerchants = ViewBindings.findChildViewById(rootView, id);
      if (rewardsMerchants == null) {
        break missingId;
      }

      id = R.id.rewards_merchants_error;
      CardError rewardsMerchantsError = ViewBindings.findChildViewById(rootView, id);
      if (rewardsMerchantsError == null) {
        break missingId;
      }

      id = R.id.rewards_merchants_title;
      Title rewardsMerchantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsMerchantsTitle == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_earned;
      AmountMedium totalEarned = ViewBindings.findChildViewById(rootView, id);
      if (totalEarned == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after all lookups, so a wrong root type surfaces as
      // ClassCastException only when every child exists.
      return new RewardsHubBinding((ConstraintLayout) rootView, container, featuredMerchants,
          featuredMerchantsTitle, rewardsInProgress, rewardsInProgressEmptyState,
          rewardsInProgressError, rewardsInProgressTitle, rewardsMerchants, rewardsMerchantsError,
          rewardsMerchantsTitle, swipeRefresh, toolbar, totalEarned);
    }
    // Converts the numeric id to its resource name so the message is readable. A missing
    // total_earned, for example, gives a message ending in id/total_earned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
