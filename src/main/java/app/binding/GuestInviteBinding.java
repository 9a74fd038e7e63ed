/*
 * Binds a ConstraintLayout root containing an action cell, a multi-selection guest list, a
 * permission-buttons module and a selected-contacts module. bind looks up the four by id in that
 * order and calls the private constructor only after every lookup returns a view, so all public
 * fields of a built binding are non-null. If one is missing, the block exits early and a
 * NullPointerException names the resource id that failed first.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.presentation.contacts.permission.PermissionButtonsModule;
import com.melletix.presentation.contacts.selected.SelectedContactsModule;
import com.melletix.presentation.event.guests.invite.EventGuestMultiSelectionList;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class GuestInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell inviteAttendees;

  @NonNull
  public final EventGuestMultiSelectionList list;

  @NonNull
  public final PermissionButtonsModule permissionButtons;

  @NonNull
  public final SelectedContactsModule selectedContacts;

  private GuestInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell inviteAttendees, @NonNull EventGuestMultiSelectionList list,
      @NonNull PermissionButtonsModule permissionButtons,
      @NonNull SelectedContactsModule selectedContacts) {
    this.rootView = rootView;
    this.inviteAttendees = inviteAttendees;
    this.list = list;
    this.permissionButtons = permissionButtons;
    this.selectedContacts = selectedContacts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // inviteAttendees is read from R.id.invite_past_attendees. The field and id names differ, so
      // this pairing is the only link between them.
      id = R.id.invite_past_attendees;
      ActionCell inviteAttendees = ViewBindings.findChildViewById(rootView, id);
      if (inviteAttendees == null) {
        break missingId;
      }

      id = R.id.list;
      EventGuestMultiSelectionList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.permission_buttons;
      // The generic return type casts the result to PermissionButtonsModule on assignment. A view
      // of another class under this id throws ClassCastException instead of the missing-view
      // exception.
      PermissionButtonsModule permissionButtons = ViewBindings.findChildViewById(rootView, id);
      if (permissionButtons == null) {
        break missingId;
      }

      id = R.id.selected_contacts;
      SelectedContactsModule selectedContacts = ViewBindings.findChildViewById(rootView, id);
      if (selectedContacts == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout is detected only after all
      // four children were found.
      return new GuestInviteBinding((ConstraintLayout) rootView, inviteAttendees, list,
          permissionButtons, selectedContacts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
