/*
 * Binds a ConstraintLayout screen that joins a search input, a single-selection contact list and
 * permission buttons into one holder. The static bind method looks up each child by resource ID in
 * a fixed order and wraps the input container in its own nested binding. It builds the holder only
 * once all three children are found, and otherwise throws naming the first ID that was missing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.presentation.contacts.list.LimitedSingleSelectionList;
import com.melletix.presentation.contacts.permission.PermissionButtonsModule;

public final class ContactsPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SearchContactsBinding inputContainer;

  @NonNull
  public final LimitedSingleSelectionList list;

  @NonNull
  public final PermissionButtonsModule permissionButtons;

  private ContactsPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchContactsBinding inputContainer, @NonNull LimitedSingleSelectionList list,
      @NonNull PermissionButtonsModule permissionButtons) {
    this.rootView = rootView;
    this.inputContainer = inputContainer;
    this.list = list;
    this.permissionButtons = permissionButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsPermissionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path while id still holds
    // the ID being searched for.
    missingId: {
      id = R.id.input_container;
      View inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }
      // The nested binding is created before list and permission_buttons are looked up, so it runs
      // even when a later child turns out to be absent.
      SearchContactsBinding binding_inputContainer = SearchContactsBinding.bind(inputContainer);

      id = R.id.list;
      LimitedSingleSelectionList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.permission_buttons;
      PermissionButtonsModule permissionButtons = ViewBindings.findChildViewById(rootView, id);
      if (permissionButtons == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException instead
      // of the missing-view error.
      return new ContactsPermissionBinding((ConstraintLayout) rootView, binding_inputContainer, list,
          permissionButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
