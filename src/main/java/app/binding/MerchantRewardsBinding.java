/*
 * Holds the FrameLayout root of a merchant rewards screen with its MerchantHead,
 * SwipeRefreshLayout, RecyclerView list, sticky Title header and ProgressBar. Only bind creates
 * it, from an already inflated root. bind looks the five views up in field order and returns the
 * binding only when every lookup succeeds. Otherwise it throws a NullPointerException with the
 * resource name of the first missing ID. The fields are final, so a binding always refers to the
 * views found when it was built.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
@SuppressWarnings("all")
public final class MerchantRewardsBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.melletix.bluerocket.view.heads.MerchantHead merchantHead;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView transactionsList;

  @NonNull
  public final com.melletix.bluerocket.view.title.Title stickyHeader;

  @NonNull
  public final android.widget.ProgressBar loadingView;

  private MerchantRewardsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.melletix.bluerocket.view.heads.MerchantHead merchantHead, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull androidx.recyclerview.widget.RecyclerView transactionsList, @NonNull com.melletix.bluerocket.view.title.Title stickyHeader, @NonNull android.widget.ProgressBar loadingView) {
    this.rootView = rootView;
    this.merchantHead = merchantHead;
    this.swipeRefresh = swipeRefresh;
    this.transactionsList = transactionsList;
    this.stickyHeader = stickyHeader;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantRewardsBinding bind(@NonNull View rootView) {
    // id records the ID currently being looked up, so after a break it names exactly the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.merchant_head;
      com.melletix.bluerocket.view.heads.MerchantHead merchantHead = ViewBindings.findChildViewById(rootView, id);
      if (merchantHead == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.transactions_list;
      androidx.recyclerview.widget.RecyclerView transactionsList = ViewBindings.findChildViewById(rootView, id);
      if (transactionsList == null) {
        break missingId;
      }

      id = R.id.sticky_header;
      com.melletix.bluerocket.view.title.Title stickyHeader = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeader == null) {
        break missingId;
      }

      id = R.id.loading_view;
      android.widget.ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind also requires the layout's root to be a
      // FrameLayout; any other type throws a ClassCastException here.
      return new MerchantRewardsBinding((android.widget.FrameLayout) rootView, merchantHead, swipeRefresh, transactionsList, stickyHeader, loadingView);
    }
    // Runs only when a break left the block, because the success path returns before this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
