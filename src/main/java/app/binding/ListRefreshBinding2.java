/*
 * Binds a FrameLayout holding a RecyclerView list and a SwipeRefreshLayout. bind finds both by id,
 * the list first, and throws a NullPointerException naming whichever id is absent first.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class ListRefreshBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ListRefreshBinding2(@NonNull FrameLayout rootView, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRefreshBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is searched for from the root, so it is found even when it sits inside the
      // swipe-refresh layout.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Both views exist at this point; the root must be a FrameLayout or the cast throws.
      return new ListRefreshBinding2((FrameLayout) rootView, list, swipeRefresh);
    }
    // The id left in place by the failed step becomes the message, for example one ending in
    // id/swipe_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
