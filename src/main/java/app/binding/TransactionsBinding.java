/*
 * Binds an inflated CoordinatorLayout for a transactions screen to its app bar, collapsing
 * toolbar, nav bar, swipe-to-refresh container, list, empty-state text and a nested wallet header.
 * bind looks up each id in a fixed order and keeps the current id in a local. For the header, it
 * finds the view and then hands it to WalletHeaderBinding.bind, storing that nested binding rather
 * than the view. The first missing child stops the chain and is named in a NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class TransactionsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final AppCompatTextView emptyStateText;

    /**
     * A nested binding for the view with the header id, built by WalletHeaderBinding.bind, rather
     * than a single view.
     */
    @NonNull
    public final WalletHeaderBinding headerBinding;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final NavBar2Level toolbar;

    @NonNull
    public final RecyclerView transactionsList;

    /**
     * Parameters are matched by position, and the order differs from the fields: the nav bar comes
     * before the collapsing toolbar layout.
     */
    private TransactionsBinding(
        @NonNull CoordinatorLayout coordinatorLayout,
        @NonNull AppBarLayout appBarLayout,
        @NonNull AppCompatTextView appCompatTextView,
        @NonNull WalletHeaderBinding walletHeaderBinding,
        @NonNull SwipeRefreshLayout swipeRefreshLayout,
        @NonNull NavBar2Level navBar2Level,
        @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
        @NonNull RecyclerView recyclerView) {
        rootView = coordinatorLayout;
        appBar = appBarLayout;
        emptyStateText = appCompatTextView;
        headerBinding = walletHeaderBinding;
        swipeRefresh = swipeRefreshLayout;
        toolbar = navBar2Level;
        collapsingToolbar = collapsingToolbarLayout;
        transactionsList = recyclerView;
    }

    @NonNull
    public static TransactionsBinding bind(@NonNull View view) {
        // i is set before each lookup, so when a lookup returns null the throw names that id.
        int i = R.id.app_bar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.app_bar);
        if (appBarLayout != null) {
            i = R.id.empty_state;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.empty_state);
            if (appCompatTextView != null) {
                i = R.id.header;
                // The header is found as a plain View because its own children are bound by
                // WalletHeaderBinding below.
                View headerView = ViewBindings.findChildViewById(view, R.id.header);
                if (headerView != null) {
                    // Runs only when the header view exists. Anything WalletHeaderBinding.bind
                    // throws leaves this method directly, without reaching the throw below.
                    WalletHeaderBinding bind = WalletHeaderBinding.bind(headerView);
                    i = R.id.swipe_refresh;
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_refresh);
                    if (swipeRefreshLayout != null) {
                        i = R.id.toolbar;
                        NavBar2Level navBar2Level = (NavBar2Level) ViewBindings.findChildViewById(view, R.id.toolbar);
                        if (navBar2Level != null) {
                            i = R.id.toolbar_layout;
                            // The field for this id is collapsingToolbar, and the transactions id
                            // fills transactionsList.
                            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(view, R.id.toolbar_layout);
                            if (collapsingToolbarLayout != null) {
                                i = R.id.transactions;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.transactions);
                                if (recyclerView != null) {
                                    // The root cast to CoordinatorLayout happens only after every
                                    // child and the nested header binding were obtained.
                                    return new TransactionsBinding((CoordinatorLayout) view, appBarLayout, appCompatTextView, bind, swipeRefreshLayout, navBar2Level, collapsingToolbarLayout, recyclerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup here returned null. For example, with everything up to the
        // toolbar found, the message names R.id.toolbar_layout.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
