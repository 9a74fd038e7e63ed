/*
 * Binds a ConstraintLayout root holding a RecyclerView, a SwipeRefreshLayout and a NavBar2Level
 * toolbar. bind finds the three by id in that order, then casts the root and builds the binding.
 * If a lookup returns null, it throws instead, naming the first absent id.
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

public final class RecyclerRefreshBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final NavBar2Level toolbar;

  /**
   * Private, so bind is the only source of instances and each field is guaranteed non-null.
   */
  private RecyclerRefreshBinding2(@NonNull ConstraintLayout rootView,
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
  public static RecyclerRefreshBinding2 bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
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

      // If the view with this id is not a NavBar2Level, the assignment fails with
      // ClassCastException rather than with the missing-view exception.
      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RecyclerRefreshBinding2((ConstraintLayout) rootView, recycler, swipeRefresh,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
