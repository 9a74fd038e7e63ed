/*
 * Binds a list layout whose root is a SwipeRefreshLayout with a RecyclerView inside. bind looks up
 * only the list by id; the refresh field and rootView are both the root itself, cast to
 * SwipeRefreshLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListRefreshBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Must be a descendant of the root with id list; if it is absent, bind throws naming that id.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private ListRefreshBinding(
      @NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.list = list;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRefreshBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is not searched for by id, so a root of the wrong type surfaces here as
      // ClassCastException rather than as the missing-view NullPointerException.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

      return new ListRefreshBinding((SwipeRefreshLayout) rootView, list, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
