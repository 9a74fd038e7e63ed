/*
 * Binds a LinearLayout-rooted layout to typed references for its three required child cells: two
 * ActionCell views and one ContactCell. Callers pass an already inflated root to bind. bind looks
 * up each child by id and fails fast on the first one that is missing; otherwise it returns a
 * holder whose final fields are all non-null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.contact.ContactCell;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionCellsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell checkInCell;

  @NonNull
  public final ContactCell contactCell;

  @NonNull
  public final ActionCell refundCell;

  private ActionCellsBinding(@NonNull LinearLayout rootView, @NonNull ActionCell checkInCell,
      @NonNull ContactCell contactCell, @NonNull ActionCell refundCell) {
    this.rootView = rootView;
    this.checkInCell = checkInCell;
    this.contactCell = contactCell;
    this.refundCell = refundCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order check_in_cell, contact_cell, refund_cell. If both contact_cell and
   * refund_cell are absent, the exception therefore names contact_cell.
   */
  @NonNull
  public static ActionCellsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check_in_cell;
      ActionCell checkInCell = ViewBindings.findChildViewById(rootView, id);
      if (checkInCell == null) {
        break missingId;
      }

      id = R.id.contact_cell;
      ContactCell contactCell = ViewBindings.findChildViewById(rootView, id);
      if (contactCell == null) {
        break missingId;
      }

      id = R.id.refund_cell;
      ActionCell refundCell = ViewBindings.findChildViewById(rootView, id);
      if (refundCell == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActionCellsBinding((LinearLayout) rootView, checkInCell, contactCell, refundCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
