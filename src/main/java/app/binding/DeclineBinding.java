/*
 * Binds a layout rooted at a CoordinatorLayout and exposes its single required decline cell. bind
 * throws a NullPointerException naming decline if that cell is absent.
 */
package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.ActionCell;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeclineBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ActionCell decline;

  private DeclineBinding(CoordinatorLayout rootView, ActionCell decline) {
    this.rootView = rootView;
    this.decline = decline;
  }

  public static DeclineBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.decline;
      ActionCell decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after decline is found, so a wrong root type shows
      // up here as ClassCastException.
      return new DeclineBinding((CoordinatorLayout) rootView, decline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
