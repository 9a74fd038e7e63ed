/*
 * Binds the fragment_wallet_list layout to typed fields, including a nested WalletBalanceBinding
 * for the header. inflate builds the tree and delegates to bind. bind resolves seven ids in a
 * fixed order and either returns a binding with every field set or throws for the first id it
 * cannot find. The header is bound by calling WalletBalanceBinding.bind on the view found under
 * wallet_header, so that class's required views must also be present.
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

/** View binding for layout fragment_wallet_list: the views its screen reads. */
public final class FragmentWalletListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Not a View but the binding of the header subtree; the header's views are reached through its
   * own fields.
   */
  @NonNull
  public final com.melletix.databinding.WalletBalanceBinding walletHeader;

  @NonNull
  public final com.melletix.presentation.multiwallets.WalletListEmptyCarousel emptyState;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView walletList;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  /**
   * Separate from toolbar: it comes from the empty_toolbar id, and both ids must exist in the
   * layout.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar emptyToolbar;

  private FragmentWalletListBinding(@NonNull View rootView, @NonNull com.melletix.databinding.WalletBalanceBinding walletHeader, @NonNull com.melletix.presentation.multiwallets.WalletListEmptyCarousel emptyState, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull androidx.recyclerview.widget.RecyclerView walletList, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull com.google.android.material.appbar.AppBarLayout appBar, @NonNull androidx.appcompat.widget.Toolbar emptyToolbar) {
    this.rootView = rootView;
    this.walletHeader = walletHeader;
    this.emptyState = emptyState;
    this.toolbar = toolbar;
    this.walletList = walletList;
    this.swipeRefresh = swipeRefresh;
    this.appBar = appBar;
    this.emptyToolbar = emptyToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own root; with attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_wallet_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first miss, leaving id on that view. Example: if
    // swipe_refresh is absent, the first four lookups succeed and the message names swipe_refresh.
    missingId: {
      id = R.id.wallet_header;
      View walletHeader_v = ViewBindings.findChildViewById(rootView, id);
      if (walletHeader_v == null) {
        break missingId;
      }
      // The nested bind throws by itself if the header lacks one of its required views, and it
      // does so before empty_state is checked. In that case the id held here is never used.
      com.melletix.databinding.WalletBalanceBinding walletHeader = com.melletix.databinding.WalletBalanceBinding.bind(walletHeader_v);

      id = R.id.empty_state;
      com.melletix.presentation.multiwallets.WalletListEmptyCarousel emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wallet_list;
      // The generic lookup is cast to the declared type on assignment. A view with this id but of
      // another class therefore ends in a ClassCastException, not the missing-view exception.
      androidx.recyclerview.widget.RecyclerView walletList = ViewBindings.findChildViewById(rootView, id);
      if (walletList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.app_bar;
      com.google.android.material.appbar.AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_toolbar;
      androidx.appcompat.widget.Toolbar emptyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (emptyToolbar == null) {
        break missingId;
      }

      return new FragmentWalletListBinding(rootView, walletHeader, emptyState, toolbar, walletList, swipeRefresh, appBar, emptyToolbar);
    }
    // Reached only through a break; the name comes from the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
