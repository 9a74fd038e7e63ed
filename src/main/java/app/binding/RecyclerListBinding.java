/*
 * Holds typed references for a refreshable list screen under a LinearLayout root: a LinearLayout
 * bound as emptyState, a RecyclerView, a SwipeRefreshLayout and a NavBar2Level toolbar. bind looks
 * the four children up by ID in declaration order. It returns a binding only when all exist and
 * otherwise throws a NullPointerException naming the first missing ID.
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

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate child, not the root, even though both are LinearLayouts; it is found by
   * R.id.empty_state rather than by casting rootView.
   */
  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final NavBar2Level toolbar;

  private RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyState,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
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

      // The root is cast to LinearLayout only here, after all lookups, so a wrong root type
      // surfaces only once every child has been found.
      return new RecyclerListBinding((LinearLayout) rootView, emptyState, recycler,
          swipeRefresh, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
