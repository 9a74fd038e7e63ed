/*
 * Binds a wallet list screen rooted in a CoordinatorLayout, with an app bar, a collapsing toolbar,
 * a swipe-to-refresh list, an empty-state carousel and a balance header bound as a nested
 * WalletBalanceBinding. bind looks up each id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. The header is wrapped by WalletBalanceBinding.bind, so
 * errors from that nested layout come from there.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melletix.R;
import com.melletix.databinding.WalletBalanceBinding;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.presentation.multiwallets.WalletListEmptyCarousel;

public final class WalletListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final WalletListEmptyCarousel emptyState;

  @NonNull
  public final Toolbar emptyToolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * This toolbar is typed as NavBar2Level, while emptyToolbar is a plain Toolbar; the toolbar id
   * must resolve to a NavBar2Level or the lookup throws ClassCastException.
   */
  @NonNull
  public final NavBar2Level toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Holds a nested binding rather than a view; the header's own children are reached through it.
   */
  @NonNull
  public final WalletBalanceBinding walletHeader;

  @NonNull
  public final RecyclerView walletList;

  private WalletListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull WalletListEmptyCarousel emptyState, @NonNull Toolbar emptyToolbar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull NavBar2Level toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull WalletBalanceBinding walletHeader,
      @NonNull RecyclerView walletList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyState = emptyState;
    this.emptyToolbar = emptyToolbar;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.walletHeader = walletHeader;
    this.walletList = walletList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_state;
      WalletListEmptyCarousel emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_toolbar;
      Toolbar emptyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (emptyToolbar == null) {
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

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.wallet_header;
      // The wallet_header view is only checked for presence here, as a plain View.
      View walletHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletHeader == null) {
        break missingId;
      }
      // WalletBalanceBinding.bind checks the header's own children and may throw its own error,
      // after app_bar through toolbar_layout have passed but before wallet_list is tried.
      WalletBalanceBinding binding_walletHeader = WalletBalanceBinding.bind(walletHeader);

      id = R.id.wallet_list;
      RecyclerView walletList = ViewBindings.findChildViewById(rootView, id);
      if (walletList == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout only after every lookup, including the nested header
      // binding, succeeds.
      return new WalletListBinding((CoordinatorLayout) rootView, appBar, emptyState, emptyToolbar, swipeRefresh, toolbar, toolbarLayout, binding_walletHeader, walletList);
    }
    // id holds the last id tried, which is the missing one, for example the wallet_list id if only
    // the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
