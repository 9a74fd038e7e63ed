/*
 * Binds a CoordinatorLayout root that holds two included layouts, wrapping each in its own binding
 * class by calling LoadingBinding.bind and ActionCellsBinding.bind on the found views. A missing
 * include aborts with a NullPointerException naming its id. Failures inside an included layout
 * come from the nested bind call.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class LoadingRowsBinding implements ViewBinding {
  private final CoordinatorLayout root;

  /**
   * Refers to the same object as root, taken from the cast at the start of bind.
   */
  public final CoordinatorLayout container;

  public final LoadingBinding loadingLayout;

  public final ActionCellsBinding rows;

  private LoadingRowsBinding(CoordinatorLayout root, CoordinatorLayout container,
      LoadingBinding loadingLayout, ActionCellsBinding rows) {
    this.root = root;
    this.container = container;
    this.loadingLayout = loadingLayout;
    this.rows = rows;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingRowsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type throws ClassCastException
      // before missing ids are checked.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      LoadingBinding binding_loadingLayout = LoadingBinding.bind(loadingLayout);

      id = R.id.rows;
      View rows = ViewBindings.findChildViewById(rootView, id);
      if (rows == null) {
        break missingId;
      }
      ActionCellsBinding binding_rows = ActionCellsBinding.bind(rows);

      return new LoadingRowsBinding((CoordinatorLayout) rootView, container, binding_loadingLayout,
          binding_rows);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
