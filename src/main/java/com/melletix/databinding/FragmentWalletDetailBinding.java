/*
 * Binds the wallet detail screen: an app bar, a navigation bar, a pull-to-refresh container, a
 * transaction list, an empty-state text and a header sub-layout wrapped in its own binding. Both
 * inflate overloads inflate the layout and pass its root to bind. bind checks the ids in order,
 * builds the header binding from the view it finds, and throws on the first missing view. Every
 * field of a returned instance is set.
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

/** View binding for layout fragment_wallet_detail: the views its screen reads. */
public final class FragmentWalletDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A nested binding, not a View; it is created by passing the view found under header to that
   * binding's bind.
   */
  @NonNull
  public final com.melletix.databinding.WalletDetailHeaderBinding header;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final android.widget.TextView emptyStateText;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView transactionsList;

  private FragmentWalletDetailBinding(@NonNull View rootView, @NonNull com.melletix.databinding.WalletDetailHeaderBinding header, @NonNull com.google.android.material.appbar.AppBarLayout appBar, @NonNull android.widget.TextView emptyStateText, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull androidx.recyclerview.widget.RecyclerView transactionsList) {
    this.rootView = rootView;
    this.header = header;
    this.appBar = appBar;
    this.emptyStateText = emptyStateText;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.transactionsList = transactionsList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no LayoutParams from any parent; whoever adds the view later
    // has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind; parent is used only to build
    // that root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_wallet_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or a NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // The header is checked first, so any exception from its own bind comes out before the other
      // ids of this layout are examined.
      View header_v = ViewBindings.findChildViewById(rootView, id);
      if (header_v == null) {
        break missingId;
      }
      // The nested bind runs right away; an exception from it leaves this method and skips the
      // remaining lookups.
      com.melletix.databinding.WalletDetailHeaderBinding header = com.melletix.databinding.WalletDetailHeaderBinding.bind(header_v);

      id = R.id.app_bar;
      com.google.android.material.appbar.AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_state_text;
      android.widget.TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // Must be a SwipeRefreshLayout or a subclass, or the cast on assignment throws
      // ClassCastException.
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The id is toolbar, but the required class is NavBar2Level; an androidx Toolbar under this
      // id would fail the cast here.
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transactions_list;
      // Last required view; once it is found, all seven constructor arguments are known to be
      // non-null.
      androidx.recyclerview.widget.RecyclerView transactionsList = ViewBindings.findChildViewById(rootView, id);
      if (transactionsList == null) {
        break missingId;
      }

      return new FragmentWalletDetailBinding(rootView, header, appBar, emptyStateText, swipeRefresh, toolbar, transactionsList);
    }
    // id still holds the view whose lookup failed, so the message names it, for example one ending
    // in id/swipe_refresh when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
