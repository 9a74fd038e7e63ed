/*
 * Binds a layout rooted at a LinearLayout with an empty-state layout, a loading view and a
 * RecyclerView. bind finds them in that order and throws, naming the first missing ID. The loading
 * view is exposed through its own LoadingBinding instead of as a plain view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melletix.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerStateBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout emptyState;

  public final LoadingBinding loading;

  public final RecyclerView recycler;

  private RecyclerStateBinding(LinearLayout rootView, LinearLayout emptyState,
      LoadingBinding loading, RecyclerView recycler) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.loading = loading;
    this.recycler = recycler;
  }

  public static RecyclerStateBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.loading;
      // loading is fetched as a plain View because only LoadingBinding.bind needs it. That call
      // runs before recycler is looked up, so any exception it throws leaves this bind before
      // recycler is checked.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new RecyclerStateBinding((LinearLayout) rootView, emptyState, binding_loading, recycler
        );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
