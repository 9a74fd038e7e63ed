/*
 * Binds a layout with a ConstraintLayout root to its list, its swipe-to-refresh container and its
 * navigation bar. bind checks the ids in_progress, swipe_refresh and toolbar in that order, and
 * the first one not found ends bind with a NullPointerException naming it.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class RefreshListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView inProgressList;

    public final NavBar2Level navBar;

    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Parameter order differs from field declaration order; bind passes the list, the refresh
     * layout, then the nav bar.
     */
    private RefreshListBinding(ConstraintLayout rootView, RecyclerView inProgressList, SwipeRefreshLayout swipeRefresh, NavBar2Level navBar) {
        this.rootView = rootView;
        this.inProgressList = inProgressList;
        this.swipeRefresh = swipeRefresh;
        this.navBar = navBar;
    }

    public static RefreshListBinding bind(View view) {
        int i = R.id.in_progress;
        RecyclerView inProgressList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.in_progress);
        if (inProgressList != null) {
            i = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_refresh);
            if (swipeRefresh != null) {
                i = R.id.toolbar;
                // The id is toolbar, but the view must be a NavBar2Level; any other class under
                // that id throws ClassCastException.
                NavBar2Level navBar = (NavBar2Level) ViewBindings.findChildViewById(view, R.id.toolbar);
                if (navBar != null) {
                    return new RefreshListBinding((ConstraintLayout) view, inProgressList, swipeRefresh, navBar);
                }
            }
        }
        // With in_progress found and swipe_refresh missing, i holds R.id.swipe_refresh, so the
        // message ends in id/swipe_refresh.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
