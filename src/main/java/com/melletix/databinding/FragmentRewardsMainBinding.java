/*
 * Wraps the fragment_rewards_main layout in an object with references to twelve views: three
 * RecyclerViews, their three titles, two error cards, an empty-state view, a SwipeRefreshLayout, a
 * nav bar and a total-earned amount view. The inflate overloads create the tree and hand it to
 * bind, which resolves the twelve ids in a fixed order; the object exists only if every one is
 * found. Because all references are final and non-null, code using an instance never checks for a
 * missing view, but any layout resource R.layout.fragment_rewards_main resolves to must contain
 * all twelve ids.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_rewards_main: the views its screen reads. */
public final class FragmentRewardsMainBinding implements ViewBinding {
  /**
   * The view passed to bind. getRoot returns it so the whole tree can be shown while the fields
   * below point into it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView featuredMerchants;

  @NonNull
  public final android.widget.TextView featuredMerchantsTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rewardsInProgress;

  @NonNull
  public final android.view.View rewardsInProgressEmptyState;

  @NonNull
  public final com.melletix.bluerocket.view.messages.CardError rewardsInProgressError;

  @NonNull
  public final com.melletix.bluerocket.view.title.Title rewardsInProgressTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rewardsMerchants;

  @NonNull
  public final com.melletix.bluerocket.view.messages.CardError rewardsMerchantsError;

  @NonNull
  public final com.melletix.bluerocket.view.title.Title rewardsMerchantsTitle;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final com.melletix.bluerocket.view.amount.AmountMedium totalEarned;

  /**
   * Parameter order matches the order in which bind looks the views up, which is also the order of
   * the fields.
   */
  private FragmentRewardsMainBinding(@NonNull View rootView, @NonNull androidx.recyclerview.widget.RecyclerView featuredMerchants, @NonNull android.widget.TextView featuredMerchantsTitle, @NonNull androidx.recyclerview.widget.RecyclerView rewardsInProgress, @NonNull android.view.View rewardsInProgressEmptyState, @NonNull com.melletix.bluerocket.view.messages.CardError rewardsInProgressError, @NonNull com.melletix.bluerocket.view.title.Title rewardsInProgressTitle, @NonNull androidx.recyclerview.widget.RecyclerView rewardsMerchants, @NonNull com.melletix.bluerocket.view.messages.CardError rewardsMerchantsError, @NonNull com.melletix.bluerocket.view.title.Title rewardsMerchantsTitle, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull com.melletix.bluerocket.view.amount.AmountMedium totalEarned) {
    this.rootView = rootView;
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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added after inflation, so parent must then be
   * non-null. When it is false, a given parent still lends its LayoutParams type to the root.
   */
  @NonNull
  public static FragmentRewardsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewards_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardsMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is declared outside the labeled block so the error path
    // below can still read it.
    int id;
    missingId: {
      id = R.id.featured_merchants;
      androidx.recyclerview.widget.RecyclerView featuredMerchants = ViewBindings.findChildViewById(rootView, id);
      if (featuredMerchants == null) {
        break missingId;
      }

      id = R.id.featured_merchants_title;
      android.widget.TextView featuredMerchantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredMerchantsTitle == null) {
        break missingId;
      }

      id = R.id.rewards_in_progress;
      androidx.recyclerview.widget.RecyclerView rewardsInProgress = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInProgress == null) {
        break missingId;
      }

      // Example: if only the empty-state view is missing, the first three lookups succeed. The
      // lookup for rewards_in_progress_empty_state then returns null, and the break leaves id on
      // that value, so the remaining eight ids are never checked.
      id = R.id.rewards_in_progress_empty_state;
      android.view.View rewardsInProgressEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInProgressEmptyState == null) {
        break missingId;
      }

      id = R.id.rewards_in_progress_error;
      // A view found under this id must be a CardError or a subclass, or the assignment throws
      // ClassCastException.
      com.melletix.bluerocket.view.messages.CardError rewardsInProgressError = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInProgressError == null) {
        break missingId;
      }

      id = R.id.rewards_in_progress_title;
      com.melletix.bluerocket.view.title.Title rewardsInProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsInProgressTitle == null) {
        break missingId;
      }

      id = R.id.rewards_merchants;
      androidx.recyclerview.widget.RecyclerView rewardsMerchants = ViewBindings.findChildViewById(rootView, id);
      if (rewardsMerchants == null) {
        break missingId;
      }

      id = R.id.rewards_merchants_error;
      com.melletix.bluerocket.view.messages.CardError rewardsMerchantsError = ViewBindings.findChildViewById(rootView, id);
      if (rewardsMerchantsError == null) {
        break missingId;
      }

      id = R.id.rewards_merchants_title;
      com.melletix.bluerocket.view.title.Title rewardsMerchantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsMerchantsTitle == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // totalEarned is checked last, so its absence is reported only when all eleven earlier views
      // exist.
      id = R.id.total_earned;
      com.melletix.bluerocket.view.amount.AmountMedium totalEarned = ViewBindings.findChildViewById(rootView, id);
      if (totalEarned == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass, so no argument here can be null.
      return new FragmentRewardsMainBinding(rootView, featuredMerchants, featuredMerchantsTitle, rewardsInProgress, rewardsInProgressEmptyState, rewardsInProgressError, rewardsInProgressTitle, rewardsMerchants, rewardsMerchantsError, rewardsMerchantsTitle, swipeRefresh, toolbar, totalEarned);
    }
    // getResourceName yields package:id/entry, turning the failed integer id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
