/*
 * Wraps a layout whose root is itself a PermissionButton, with no children looked up. inflate
 * builds the view from a layout resource and hands it to bind, which only checks for null and
 * casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletix.R;
import com.melletix.presentation.contacts.permission.PermissionButton;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class ContactPermissionButtonBinding implements ViewBinding {
  @NonNull
  private final PermissionButton rootView;

  private ContactPermissionButtonBinding(@NonNull PermissionButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PermissionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactPermissionButtonBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only guard against a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContactPermissionButtonBinding((PermissionButton) rootView);
  }

  @NonNull
  public static ContactPermissionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it without
    // adding the view. If attachToParent is true and parent is null, the call to addView below
    // fails.
    View root = inflater.inflate(R.layout.view_contact_permission_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
