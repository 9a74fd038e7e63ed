/*
 * Binds the guest contact selector layout to its single required Button. bind throws, naming btn,
 * if that Button is absent.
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

/** View binding for layout fragment_event_guest_contact_selector: the views its screen reads. */
public final class FragmentEventGuestContactSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as Button, so a subclass of Button passes the cast in bind, but another widget class
   * under this id throws ClassCastException.
   */
  @NonNull
  public final android.widget.Button btn;

  private FragmentEventGuestContactSelectorBinding(@NonNull View rootView, @NonNull android.widget.Button btn) {
    this.rootView = rootView;
    this.btn = btn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventGuestContactSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventGuestContactSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if passed, only supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_event_guest_contact_selector, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventGuestContactSelectorBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always leaves id at R.id.btn.
    missingId: {
      id = R.id.btn;
      android.widget.Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      return new FragmentEventGuestContactSelectorBinding(rootView, btn);
    }
    // Message reads "Missing required view with ID: " followed by the "package:id/btn" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
