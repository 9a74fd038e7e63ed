/*
 * Binds a ConstraintLayout screen with a RecyclerView, a SwipeRefreshLayout and a navbar toolbar,
 * looked up by id in that order. The first missing one makes bind throw a NullPointerException
 * naming its resource.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class RecyclerRefreshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final NavBar2Level toolbar;

  private RecyclerRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRefreshBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out here, skipping the return so the throw below sees the id of
    // that step.
    missingId: {
      // The RecyclerView is found under the id container, so the error for a missing list names
      // container, not recycler.
      id = R.id.container;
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

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new RecyclerRefreshBinding((ConstraintLayout) rootView, recycler, swipeRefresh,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
