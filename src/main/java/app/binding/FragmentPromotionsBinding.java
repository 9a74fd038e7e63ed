/*
 * Holds the FrameLayout root of a list screen with its NavBar2Level toolbar, SwipeRefreshLayout,
 * RecyclerView and empty view. bind is the only way to create it, so the layout must already be
 * inflated. bind finds the four views by ID in field order and builds the binding only when all
 * are found. If any lookup returns null, it throws with the resource name of that ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
@SuppressWarnings("all")
public final class FragmentPromotionsBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.view.View emptyView;

  private FragmentPromotionsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.view.View emptyView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the exception after a break names the first view not
    // found.
    int id;
    missingId: {
      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      android.view.View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast makes the root's type a requirement: a layout whose root is not a FrameLayout
      // fails here with a ClassCastException.
      return new FragmentPromotionsBinding((android.widget.FrameLayout) rootView, toolbar, swipeRefreshLayout, recyclerView, emptyView);
    }
    // Reached only after a break; getResourceName gives the readable name of the missing ID for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
