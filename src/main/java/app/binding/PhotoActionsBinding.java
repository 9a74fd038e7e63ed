package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.ActionCell;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class PhotoActionsBinding implements ViewBinding {
  /**
   * All three action cells are required. A layout must contain a view with each id even where that
   * action is not offered.
   */
  private final CoordinatorLayout root;

  public final ActionCell camera;

  public final ActionCell gallery;

  public final ActionCell remove;

  private PhotoActionsBinding(CoordinatorLayout root, ActionCell camera, ActionCell gallery,
      ActionCell remove) {
    this.root = root;
    this.camera = camera;
    this.gallery = gallery;
    this.remove = remove;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in the order camera, gallery, remove, which decides which id is named when several
   * are missing. The CoordinatorLayout cast comes only after all three succeed.
   */
  @NonNull
  public static PhotoActionsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.camera;
      ActionCell camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.gallery;
      ActionCell gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.remove;
      ActionCell remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      return new PhotoActionsBinding((CoordinatorLayout) rootView, camera, gallery, remove);
    }
    // For example, an absent gallery cell yields com.melletix:id/gallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
