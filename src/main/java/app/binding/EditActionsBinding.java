/*
 * Wraps a CoordinatorLayout with three action cells for cancel, edit and validators. bind finds
 * each cell by id and either returns a wrapper holding all three or throws, naming the first id
 * with no matching view below the root.
 */
package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.ActionCell;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditActionsBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ActionCell cancel;

  public final ActionCell edit;

  public final ActionCell validators;

  private EditActionsBinding(CoordinatorLayout rootView, ActionCell cancel, ActionCell edit,
      ActionCell validators) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.edit = edit;
    this.validators = validators;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to CoordinatorLayout only on success, so binding any other root type fails
   * with ClassCastException after all three lookups succeed.
   */
  public static EditActionsBinding bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      ActionCell cancel = (ActionCell) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit;
      ActionCell edit = (ActionCell) ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.validators;
      ActionCell validators = (ActionCell) ViewBindings.findChildViewById(rootView, id);
      if (validators == null) {
        break missingId;
      }

      return new EditActionsBinding((CoordinatorLayout) rootView, cancel, edit, validators);
    }
    // Turns the numeric id into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
