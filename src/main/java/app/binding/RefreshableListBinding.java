/*
 * Binds an inflated LinearLayout to its list, navigation bar and swipe-to-refresh container. bind
 * looks up the three ids in order and keeps the current id in a local, so the first missing child
 * is named in a NullPointerException. The constructor is reached only when all three lookups
 * succeed.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class RefreshableListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final NavBar2Level navBar;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private RefreshableListBinding(
        @NonNull LinearLayout linearLayout,
        @NonNull RecyclerView recyclerView,
        @NonNull NavBar2Level navBar2Level,
        @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        rootView = linearLayout;
        list = recyclerView;
        navBar = navBar2Level;
        swipeRefresh = swipeRefreshLayout;
    }

    @NonNull
    public static RefreshableListBinding bind(@NonNull View view) {
        // i moves through list, navbar and swipe_refresh in that order, and the throw reports
        // whichever lookup returned null first.
        int i = R.id.list;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list);
        if (recyclerView != null) {
            // The nav bar is found under the navbar id here, like in OnboardingStepsBinding.
            i = R.id.navbar;
            NavBar2Level navBar2Level = (NavBar2Level) ViewBindings.findChildViewById(view, R.id.navbar);
            if (navBar2Level != null) {
                i = R.id.swipe_refresh;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_refresh);
                if (swipeRefreshLayout != null) {
                    // The root must be a LinearLayout. Any other type fails this cast after all
                    // three children were found.
                    return new RefreshableListBinding((LinearLayout) view, recyclerView, navBar2Level, swipeRefreshLayout);
                }
            }
        }
        // Only a null lookup leads here, and the message uses the resource name of i.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
