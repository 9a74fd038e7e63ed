/*
 * Binds a searchable list screen on a RelativeLayout root: a divider, an empty status view, a
 * RecyclerView, a search field and a SwipeRefreshLayout. The root doubles as containerLayout, so
 * rootView and containerLayout refer to the same object. bind looks up the five children in order
 * and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.view.StatusView;

public final class SearchListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final StatusView emptyStatus;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final EditText search;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private SearchListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull View divider,
      @NonNull StatusView emptyStatus, @NonNull RecyclerView recycler, @NonNull EditText search,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.divider = divider;
    this.emptyStatus = emptyStatus;
    this.recycler = recycler;
    this.search = search;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks out past the return, leaving id on the view that was missing.
    missingId: {
      // Taken from the root by cast rather than by lookup, because findChildViewById only searches
      // below the root. If the root is not a RelativeLayout, this cast fails before any lookup
      // runs.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The status view's id is empty_status_view while the field is emptyStatus.
      id = R.id.empty_status_view;
      StatusView emptyStatus = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatus == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed.
      return new SearchListBinding((RelativeLayout) rootView, containerLayout, divider,
          emptyStatus, recycler, search, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
