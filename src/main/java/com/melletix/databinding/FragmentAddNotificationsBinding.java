/*
 * Wraps the view tree of layout fragment_add_notifications and exposes its two buttons as fields.
 * Both inflate overloads end in bind, which looks up each button by id. bind either returns a
 * fully filled instance or throws, so no field is ever null. getRoot hands back the same root view
 * that bind received.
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

/** View binding for layout fragment_add_notifications: the views its screen reads. */
public final class FragmentAddNotificationsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button primaryButton;

  @NonNull
  public final android.widget.Button secondaryButton;

  private FragmentAddNotificationsBinding(@NonNull View rootView, @NonNull android.widget.Button primaryButton, @NonNull android.widget.Button secondaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the new view rather than the parent, while
    // a non-null parent still supplies layout params. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_add_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, with id still set
    // to the view that was missing.
    missingId: {
      id = R.id.primary_button;
      android.widget.Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      android.widget.Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new FragmentAddNotificationsBinding(rootView, primaryButton, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
