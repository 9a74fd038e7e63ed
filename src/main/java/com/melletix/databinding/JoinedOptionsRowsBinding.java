/*
 * Binds joined_options_rows to a contact cell and two action cells. bind looks them up in the
 * order contact, attendance, refund. A binding exists only when all three are found; otherwise a
 * NullPointerException names the first absent id.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout joined_options_rows: the views its screen reads. */
public final class JoinedOptionsRowsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.contact.ContactCell contactCell;

  /**
   * attendanceCell and refundCell share a type and differ only by id. If their ids were swapped in
   * the layout, each cell would land in the other field and no error would be raised.
   */
  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell attendanceCell;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell refundCell;

  private JoinedOptionsRowsBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.contact.ContactCell contactCell, @NonNull com.melletix.bluerocket.view.cells.ActionCell attendanceCell, @NonNull com.melletix.bluerocket.view.cells.ActionCell refundCell) {
    this.rootView = rootView;
    this.contactCell = contactCell;
    this.attendanceCell = attendanceCell;
    this.refundCell = refundCell;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinedOptionsRowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinedOptionsRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own root; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.joined_options_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinedOptionsRowsBinding bind(@NonNull View rootView) {
    int id;
    // Example: if contact_cell is present and attendance_cell is missing, the second check breaks
    // out with id = R.id.attendance_cell and refund_cell is never looked up.
    missingId: {
      id = R.id.contact_cell;
      com.melletix.bluerocket.view.contact.ContactCell contactCell = ViewBindings.findChildViewById(rootView, id);
      if (contactCell == null) {
        break missingId;
      }

      id = R.id.attendance_cell;
      com.melletix.bluerocket.view.cells.ActionCell attendanceCell = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCell == null) {
        break missingId;
      }

      id = R.id.refund_cell;
      com.melletix.bluerocket.view.cells.ActionCell refundCell = ViewBindings.findChildViewById(rootView, id);
      if (refundCell == null) {
        break missingId;
      }

      return new JoinedOptionsRowsBinding(rootView, contactCell, attendanceCell, refundCell);
    }
    // Reached only through a break; names the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
